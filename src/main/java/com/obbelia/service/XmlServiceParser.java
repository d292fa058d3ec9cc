/*
 * Turns the downloaded xml bytes into ServiceData or a ServiceException with the JDK DOM parser;
 * ServiceDownloader calls it before anything is cached. The whole document is parsed in memory
 * first, then either the error root or the service list is examined.
 */
package com.obbelia.service;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the service xml:
 * <pre>
 * &lt;services&gt;
 *     &lt;service app="..." key="..."&gt;&lt;value name="..."&gt;...&lt;/value&gt;&lt;/service&gt;
 * &lt;/services&gt;
 * </pre>
 * or the server's error answer {@code <error code="N" message="..."/>}.
 */
final class XmlServiceParser {

    private String appId;
    private String serviceKey;

    // The server addresses are taken as the callers give them; this format needs neither.
    XmlServiceParser(String appId, String serviceKey, String primary, String secondary) {
        this.appId = appId;
        this.serviceKey = serviceKey;
    }

    /**
     * Returns the values of the (appId, serviceKey) entry. An error answer becomes a
     * ServiceException with the server's code; unreadable xml or a missing entry one with code 0.
     */
    final ServiceData parse(InputStream in) throws ServiceException {
        Element root;
        try {
            // Any parser failure, such as malformed xml or a read error, becomes a local exception
            // with code 0.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new ServiceException(true, 0, "unreadable xml: " + e.getMessage());
        }

        // Only the root tag decides; an error element nested deeper is not treated as an error
        // answer.
        if ("error".equals(root.getTagName())) {
            int code;
            try {
                // Example: error code 42 with message busy throws a server exception with code 42
                // and text busy. A code of x, or no code at all, makes parseInt fail and gives a
                // local exception with code 0 instead.
                code = Integer.parseInt(root.getAttribute("code"));
            } catch (NumberFormatException e) {
                throw new ServiceException(true, 0, "unreadable error code: " + root.getAttribute("code"));
            }
            throw new ServiceException(false, code, root.getAttribute("message"));
        }

        // getElementsByTagName searches all descendants in document order, so the first matching
        // service wins even if it is nested.
        NodeList services = root.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            if (appId.equals(service.getAttribute("app")) && serviceKey.equals(service.getAttribute("key"))) {
                Map<String, String> values = new HashMap<String, String>();
                NodeList nodes = service.getElementsByTagName("value");
                for (int j = 0; j < nodes.getLength(); j++) {
                    Element value = (Element) nodes.item(j);
                    // A repeated name keeps the last value, and getTextContent joins all the text
                    // inside the element.
                    values.put(value.getAttribute("name"), value.getTextContent());
                }
                return new ServiceData(values);
            }
        }
        // Reached when no service matches both app and key, including a root that has no service
        // elements.
        throw new ServiceException(true, 0, "no service for " + appId + " / " + serviceKey);
    }
}
