/*
 * Verifies signed purchase data and turns its JSON orders into PurchaseRecord objects. Each
 * request first gets a random nonce from generateNonce, which stays in pendingNonces until used.
 * verifyAndParsePurchases accepts a response only while its nonce is pending, and removes the
 * nonce after a full parse, so each nonce is accepted once. Signatures are checked as SHA1withRSA
 * against base64PublicKey. Unsigned data is still parsed, but its completed purchases are dropped.
 */
package com.jalmelia.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.vending.licensing.util.Base64;
import com.android.vending.licensing.util.Base64DecoderException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseVerifier2 {
    private static String base64PublicKey = null;
    private static final SecureRandom random = new SecureRandom();
    /**
     * Nonces issued by generateNonce that no accepted response has consumed yet.
     */
    private static HashSet<Long> pendingNonces = new HashSet();

    public static long generateNonce() {
        long nonce = random.nextLong();
        pendingNonces.add(Long.valueOf(nonce));
        return nonce;
    }

    public static boolean hasNonce(long nonce) {
        return pendingNonces.contains(Long.valueOf(nonce));
    }

    public static void removeNonce(long nonce) {
        pendingNonces.remove(Long.valueOf(nonce));
    }

    /**
     * Parses a base64 X.509 RSA public key. Bad base64 or bad key bytes raise
     * IllegalArgumentException, and a missing RSA provider raises RuntimeException.
     */
    public static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        catch (InvalidKeySpecException ex)
        {
            throw new IllegalArgumentException(ex);
        }
        catch (Base64DecoderException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Returns null when signedData is null, a given signature fails, the JSON or any order is
     * malformed, or the nonce is not pending. Otherwise it returns a list, possibly empty.
     * Example: an unsigned response holding one PURCHASED order and one order in another state
     * yields a one-element list.
     */
    public static ArrayList<PurchaseRecord> verifyAndParsePurchases(String signedData, String signature) {
        ArrayList<PurchaseRecord> records = null;
        if (signedData != null) {
            boolean verified = false;
            // A null or empty signature skips verification instead of failing it, and verified
            // then stays false.
            if (!TextUtils.isEmpty(signature)) {
                PublicKey key = decodePublicKey(base64PublicKey);
                verified = verifySignature(key, signedData, signature);
                if (!verified) {
                    return null;
                }
            }
            long nonce = 0;
            int numJsonRecords = 0;
            JSONArray jsonOrders;
            try {
                JSONObject JSONData = new JSONObject(signedData);
                // optLong gives 0 when "nonce" is absent, and 0 matches only if 0 was issued as a
                // nonce.
                nonce = JSONData.optLong("nonce");
                jsonOrders = JSONData.optJSONArray("orders");
                if (jsonOrders != null) {
                    numJsonRecords = jsonOrders.length();
                }
            } catch (JSONException e) {
                return null;
            }
            // An unknown or already-used nonce leaves records null, so the call returns null.
            if (hasNonce(nonce)) {
                records = new ArrayList();
                for (int index = 0; index < numJsonRecords; index++) {
                    try {
                        JSONObject jsonRecord = jsonOrders.getJSONObject(index);
                        // purchaseState, productId, packageName and purchaseTime are required. A
                        // missing one throws JSONException, and the whole response is rejected
                        // with its nonce still pending.
                        PurchaseState purchaseState = PurchaseState.fromIndex(jsonRecord.getInt("purchaseState"));
                        String productId = jsonRecord.getString("productId");
                        String packageName = jsonRecord.getString("packageName");
                        long purchaseTime = jsonRecord.getLong("purchaseTime");
                        String orderId = jsonRecord.optString("orderId", "");
                        String notificationId = null;
                        if (jsonRecord.has("notificationId")) {
                            notificationId = jsonRecord.getString("notificationId");
                        }
                        String developerPayload = jsonRecord.optString("developerPayload", null);
                        // Completed purchases are only accepted from signed data
                        if (purchaseState != PurchaseState.PURCHASED || verified) {
                            records.add(new PurchaseRecord(purchaseState, notificationId, productId, orderId, purchaseTime, developerPayload));
                        }
                    } catch (JSONException e2) {
                        return null;
                    }
                }
                // The nonce is consumed only after every order has parsed, so replaying the same
                // data afterwards returns null.
                removeNonce(nonce);
            }
        }
        return records;
    }

    /**
     * Verifies over signedData encoded in the platform default charset. Decoding and key errors
     * return false instead of throwing, and only a signature mismatch is logged.
     */
    public static boolean verifySignature(PublicKey key, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            if (sig.verify(Base64.decode(signature))) {
                return true;
            }
            Log.e("iX", "Signature verification failed.");
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e2) {
            return false;
        } catch (SignatureException e3) {
            return false;
        } catch (Base64DecoderException e4) {
            return false;
        }
    }
}
