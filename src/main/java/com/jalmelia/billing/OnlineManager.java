/*
 * Connects the game to the Scoreloop service: it starts a session, asks the player to opt in and
 * accept the terms, submits scores and achievements, loads scores, ranks and game items, and runs
 * purchases. All state is static and shared with the runnables in this package, which the public
 * methods post to the activity's UI thread. Asynchronous requests end in the two requestController
 * callbacks, which match the controller against the stored ones and pass results back through
 * iXOnline.notifyValue and iXOnline.notifyScores. start sets activity, which every posting method
 * uses, and many features stay off until isOnlineReady sees accepted terms and no stored
 * rejection.
 */
package com.jalmelia.billing;

import android.content.Intent;
import android.os.Handler;

import com.scoreloop.client.android.core.controller.GameItemsController;
import com.scoreloop.client.android.core.controller.PaymentMethodsController;
import com.scoreloop.client.android.core.controller.PaymentProviderController;
import com.scoreloop.client.android.core.controller.PaymentProviderControllerObserver;
import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.PaymentMethod;
import com.scoreloop.client.android.core.model.Price;
import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.TermsOfService$Status;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.ChallengesScreenActivity;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.a_2;
import com.scoreloop.client.android.ui.c;
import com.scoreloop.client.android.ui.d;
import com.scoreloop.client.android.ui.o;
import com.scoreloop.client.android.ui.p;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OnlineManager implements AchievementProvider, PaymentProviderControllerObserver,
  RequestControllerObserver, a_2, c, d {
  /**
   * Set by start from iXActivity.m_Activity. It is used to post runnables to the UI thread and to
   * start the screen activities.
   */
  static iXActivity activity = null;
  /**
   * Set by the constructor. Most entry points return a neutral value when it is still null.
   */
  static OnlineManager instance = null;
  private static Session session = null;
  private static User user = null;
  private static TermsOfService termsOfService = null;
  static RankingController rankingController = null;
  static ScoresController scoresController = null;
  private static UserController userController = null;
  static GameItemsController gameItemsController = null;
  private static int scoreloopMode = 0;
  /**
   * Restored from the "OnlineRejected" preference in start and written by setOnlineRejected. While
   * true, initSession does nothing and isOnlineReady is false.
   */
  private static boolean onlineRejected = false;
  static o scoreloopUi = null;
  static boolean socialUiShown = false;
  static boolean initializing = false;
  private static boolean startupChecked = false;
  private static boolean initialized = false;
  /**
   * True after a user load succeeds and false after one fails. It guards the reads and writes of
   * the user context in handleScoreSubmit.
   */
  private static boolean userContextLoaded = false;
  private static boolean gameItemsLoaded = false;
  /**
   * Number of game-item loads in flight. It is raised before each load and lowered by the success
   * or failure callback, and getGameItemState starts a load only when it is zero and no items are
   * loaded.
   */
  private static int pendingGameItemLoads = 0;
  /**
   * Set only by requestPermission, and cleared by the reject and terms-result paths. While it is
   * set, markStartupChecked does nothing.
   */
  static boolean permissionPending = false;
  private static boolean screenOpened = false;
  /**
   * Stops a second opt-in dialog from appearing. It stays set until PermissionRejectRunnable or
   * TermsContinuation clears it.
   */
  static boolean permissionRequested = false;
  /**
   * Maps each loadScores request id to the ScoresController serving it. It is created lazily, and
   * an entry is removed once its response or failure has been reported.
   */
  static Map scoresControllers = null;
  private static int requestCounter = 0;
  /**
   * Time of the last achievement submission, used to allow at most one submission per 60 seconds.
   */
  private static long lastSubmitTime = 0L;
  /**
   * Set by PaymentMethodsRunnable for a purchase and cleared once the methods response or failure
   * arrives.
   */
  static PaymentMethodsController paymentMethodsController = null;

  public OnlineManager() {
    instance = this;
  }

  /**
   * Both callers pass an accept runnable and a decline runnable, and the button the player picks
   * decides which one runs.
   */
  private static void showOptInDialog(Runnable onAccept, Runnable onDecline) {
    iXActivity.showYesNoDialog("Scoreloop Social Gaming", "Would you like to use Scoreloop to compete in online leaderboards, share your achievements and other social gaming features?\n\nThese features are optional and require accepting the Scoreloop Terms of Service which will be displayed on the next screen - an internet connection is required at this point.\n\nWould you like to enable these features?", "Yes, please!", "No, thanks!", onAccept, onDecline);
  }

  /**
   * Reverse lookup by identity: it walks the entries until one holds this exact controller and
   * returns that entry's key. It returns null when the map is absent, when no entry matches, or
   * when the scan throws.
   */
  private static Integer findRequestId(ScoresController controller) {
    try {
      if(scoresControllers == null) return null;
      Iterator iterator = scoresControllers.entrySet().iterator();

      Map.Entry entry;
      do {
        if(!iterator.hasNext()) return null;
        entry = (Map.Entry)iterator.next();
      } while(entry.getValue() != controller);
      return (Integer)entry.getKey();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Does nothing without an instance or without online readiness. Otherwise it sets screenOpened,
   * which then blocks markStartupChecked. Screens 0 and 1 open the entry screen, 2 opens the
   * leaderboard with mode as an extra, 3 opens achievements, and 4 and 5 both open challenges. Any
   * other value opens nothing, and failures to start an activity are ignored.
   */
  static void launchScreen(int screen, int mode) {
    if(instance == null) return;
    if(!isOnlineReady()) return;
    screenOpened = true;
    switch(screen) {
      case 0:
      case 1:
        try {
          activity.startActivity(new Intent(activity, EntryScreenActivity.class));
        } catch (Exception e) {
        }
        break;
      case 2:
        try {
          Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
          intent.putExtra("mode", mode);
          activity.startActivity(intent);
        } catch (Exception e) {
        }
        break;
      case 3:
        try {
          activity.startActivity(new Intent(activity, AchievementsScreenActivity.class));
        } catch (Exception e) {
        }
        break;
      case 4:
        try {
          activity.startActivity(new Intent(activity, ChallengesScreenActivity.class));
        } catch (Exception e) {
        }
        break;
      case 5:
        try {
          activity.startActivity(new Intent(activity, ChallengesScreenActivity.class));
        } catch (Exception e) {
        }
    }

  }

  static void submitScore(int mode, int score) {
    // Online readiness is checked when the runnable runs, not here. Note that the runnable takes
    // score first and mode second.
    activity.runOnUiThread(new SubmitScoreRunnable(score, mode));
  }

  /**
   * Persists the choice so that start restores it. Clearing the rejection also calls initSession,
   * which returns early if setup already ran.
   */
  static void setOnlineRejected(boolean rejected) {
    onlineRejected = rejected;
    AppPreferences.putBooleanPref("OnlineRejected", rejected);
    if(!rejected) initSession();

  }

  public static boolean isOnlineReady() {
    // termsOfService is only assigned in initSession, so this stays false until the session has
    // been set up and the terms accepted.
    return !onlineRejected && termsOfService != null && termsOfService.getStatus() == TermsOfService$Status.ACCEPTED;
  }

  /**
   * Sets up everything at most once. initialized is set before any setup step, so a later call
   * returns at once even if an earlier one threw partway.
   */
  static void initSession() {
    if(onlineRejected) return;
    if(initialized) return;
    initialized = true;
    p.a(activity.getApplicationContext(), "YOUR_SCORELOOP_GAME_SECRET");
    session = Session.getCurrentSession();
    scoreloopUi = p.b();
    scoreloopUi.a(false);
    scoreloopUi.a((d)instance);
    scoreloopUi.a((a_2)instance);
    user = session.getUser();
    // The manager is passed to both controllers, so their results reach
    // requestControllerDidReceiveResponse or requestControllerDidFail.
    userController = new UserController(session, instance);
    gameItemsController = new GameItemsController(session, instance);
    // Read only here, while isOnlineReady checks its status on every call.
    termsOfService = session.getUsersTermsOfService();

    try {
      scoreloopUi.a((Continuation)null);
    } catch (Exception e) {
    }

  }

  /**
   * Returns the request id of an asynchronous load, or 0 when it cannot start. Ids count up from
   * 1, so 0 never names a request. The result arrives through iXOnline.notifyScores under the same
   * id.
   */
  @Override
  public int loadScores(int mode, int searchListType, int rank, int rangeLength) {
    if(instance == null) return 0;
    if(!isOnlineReady()) return 0;
    if(!NetworkUtils.isNetworkConnected()) return 0;
    // Created lazily here, and findRequestId treats a null map as meaning no request is pending.
    if(scoresControllers == null) scoresControllers = new HashMap();
    ++requestCounter;
    Integer id = requestCounter;
    // The controller is created and stored under this id later, on the UI thread, so the id is
    // returned before the map holds it.
    activity.runOnUiThread(new ScoresLoadRunnable(this, id, mode, searchListType, rangeLength, rank));
    return id;
  }

  /**
   * Names are lowercased before the lookup. The result is 1 when achieved and 0 when not achieved
   * or when the name is unknown.
   */
  @Override
  public int isAchieved(String name) {
    Achievement ach = p.b().a(name.toLowerCase());
    return ach == null?0:(ach.isAchieved()?1:0);
  }

  @Override
  public int reportAchievement(String name, int percentage) {
    if(instance == null) return percentage;
    if(!isOnlineReady()) return percentage;

    Achievement ach;
    Award award;
    boolean hasReward;
    boolean needsSubmit;
    try {
      ach = p.b().a(name.toLowerCase());
      if(ach == null) return percentage;

      award = ach.getAward();
      hasReward = false;
      // The reward check runs only when a report reaches 100 for an achievement not yet achieved.
      // The reward money is divided by 100, so an amount of 250 gives 2 and counts as a reward,
      // while 99 gives 0 and does not.
      if(percentage >= 100 && !ach.isAchieved()) {
        hasReward = award.getRewardMoney().getAmount().intValue() / 100 > 0;
        iXActivity.AnalyticsTrack("OnlineAchieve", "A", name);
      }

      // Maps the percentage onto the award's counter range with integer arithmetic: a length of 10
      // at 50 percent gives 5, and 10 at 15 percent gives 150 / 100 = 1.
      ach.setValue(award.getCounterRange().getLength() * percentage / 100);
      needsSubmit = ach.needsSubmit();
    } catch (Exception e) {
      return percentage;
    }

    try {
      // A report that needs submitting within 60 seconds of the last submission is not submitted
      // by this call.
      if(needsSubmit && System.currentTimeMillis() - lastSubmitTime > 60000L) {
        lastSubmitTime = System.currentTimeMillis();
        p.b().b(null);
      }
    } catch (Exception e) {
    }

    // Reload the user so the balance includes the achievement reward.
    try {
      if(hasReward && userController != null) userController.loadUser();
    } catch (Exception e) {
    }

    return percentage;
  }

  /**
   * Stores the pair in the current challenge's context, creating the map when it is absent. It
   * always returns 0 and does nothing when there is no challenge.
   */
  @Override
  public int setChallengeContext(String key, String value) {
    Challenge challenge = session.getChallenge();
    if(challenge != null) {
      try {
        Map context = challenge.getContext();
        if(context == null) context = new HashMap();

        context.put(key, value);
        challenge.setContext(context);
      } catch (Exception e) {
      }
    }

    return 0;
  }

  /**
   * Sets startupChecked once, and only if no permission dialog is pending and no screen has been
   * opened yet.
   */
  @Override
  public void markStartupChecked() {
    if(startupChecked || permissionPending || screenOpened) return;
    startupChecked = true;
  }

  @Override
  public void start(int mode) {
    // Captured on every call, before either early return.
    activity = iXActivity.m_Activity;
    if(socialUiShown) return;
    // initializing blocks a second start until InitRunnable finishes. After that, socialUiShown
    // blocks starts until terminate clears it.
    if(initializing) return;
    initializing = true;
    // Restores the stored rejection before InitRunnable runs, so initSession skips setup for a
    // player who declined.
    onlineRejected = AppPreferences.getBoolPref("OnlineRejected");
    scoreloopMode = mode;
    com.scoreloop.client.android.a.a(activity.getApplicationContext(), mode);
    activity.runOnUiThread(new InitRunnable(this));
  }

  @Override
  public void requestPermission(int screen, int mode) {
    if(instance == null) return;

    try {
      if(termsOfService != null && termsOfService.getStatus() == TermsOfService$Status.ACCEPTED || permissionRequested) {
        launchScreen(screen, mode);
      } else {
        permissionRequested = true;
        permissionPending = true;
        iXActivity.AnalyticsTrack("OnlinePermissionAsk", "Active", "Yes");
        showOptInDialog(new PermissionAcceptRunnable(this, screen, mode), new PermissionRejectRunnable(this));
      }
    } catch (Exception e) {
    }

  }

  @Override
  public boolean isExclusive() {
    return true;
  }

  @Override
  public int getOnlineState() {
    return isOnlineReady()?1:0;
  }

  @Override
  public void onPaused() {}

  // Score submission result from Scoreloop.
  @Override
  public void a(int status, Exception e) {}

  // Game play requested by Scoreloop, e.g. when a challenge is started.
  @Override
  public void a(Integer mode) {
    // The mode is sent as value 3 first. When there is a challenge, the contender's score follows
    // as value 4.
    iXOnline.notifyValue(3, mode.intValue());
    Challenge ch = session.getChallenge();
    if(ch != null) {
      Score score = ch.getContenderScore();
      if(score != null) {
        // The cast truncates the result, so 12.9 becomes 12.
        int value = (int)score.getResult().doubleValue();
        iXOnline.notifyValue(4, value);
        iXActivity.AnalyticsTrack2("OnlineCA", "M", mode + "", "S", value + "");
      }
    } else {
      iXActivity.AnalyticsTrack("OnlineCC", "M", mode + "");
    }

  }

  @Override
  public int loadRank(int mode) {
    if(instance == null) return 0;
    if(!isOnlineReady()) return 0;
    // Always returns 0. The load is only posted when online.
    activity.runOnUiThread(new RankingLoader(this, mode));
    return 0;
  }

  @Override
  public String getChallengeContext(String key) {
    Challenge challenge = session.getChallenge();
    if(challenge != null) {
      try {
        Map context = challenge.getContext();
        if(context != null) {
          String value = (String)context.get(key);
          if(value != null) return value;
        }
      } catch (Exception e) {
      }
    }

    return "";
  }

  @Override
  public String getAchievementTitle(String name, int reward) {
    if(instance == null) return null;

    try {
      Achievement ach = p.b().a(name.toLowerCase());
      return ach == null?null:ach.getAward().getLocalizedTitle();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void terminate() {
    if(socialUiShown) activity.runOnUiThread(new CloseSocialUiRunnable(this));

  }

  @Override
  public void handleScoreSubmit(int mode, int score) {
    // A stored rejection or the OnlineC setting stops everything here, including the MAX_VALUE
    // branch.
    boolean socialDisabled = onlineRejected || iXActivity.GetBoolSetting("OnlineC");
    if(socialDisabled) return;

    try {
      // The OC flag in the user context only affects the dialog and submit branches below, not the
      // MAX_VALUE branch.
      if(userContextLoaded) {
        Integer flag = (Integer)user.getContext().get("OC");
        if(flag != null && flag.intValue() != 0) socialDisabled = true;
      }
    } catch (Exception e) {
    }

    if(score == Integer.MAX_VALUE) {
      AppPreferences.putBooleanPref("OnlineC", true);

      try {
        if(userContextLoaded) {
          // Skipped when the user context never loaded; the preference write above applies either
          // way.
          user.getContext().put("OC", Integer.valueOf(1));
          userController.submitUserContext();
        }
      } catch (Exception e) {
      }
    } else if(termsOfService != null && (termsOfService.getStatus() == TermsOfService$Status.PENDING || termsOfService.getStatus() == TermsOfService$Status.OUTDATED) && !permissionRequested && !socialDisabled) {
      permissionRequested = true;
      iXActivity.AnalyticsTrack("OnlinePermissionAsk", "Active", "No");
      // In this branch the score is handed to AcceptWithoutTermsRunnable rather than submitted
      // here.
      showOptInDialog(new AcceptWithoutTermsRunnable(this, score, mode), new TosRejectRunnable(this));
    } else if(!socialDisabled) {
      submitScore(mode, score);
    }

  }

  @Override
  public int getAchievementReward(String name, int achieved) {
    if(instance == null) return 0;

    try {
      Achievement ach = p.b().a(name.toLowerCase());
      return ach != null && achieved == 1?ach.getAward().getRewardMoney().getAmount().intValue() / 100:0;
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public int loadTopScore(int mode) {
    if(instance == null) return 0;
    if(!isOnlineReady()) return 0;
    activity.runOnUiThread(new ScoresLoader(this, mode));
    return 0;
  }

  @Override
  public int getBalance() {
    return instance == null?0:(!isOnlineReady()?0:(session == null?0:session.getBalance().getAmount().intValue() / 100));
  }

  @Override
  public int getGameItemState(String name, int operation) {
    if(isOnlineReady()) {
      // Items are usable only after a successful load. While a load is pending, 0 is returned
      // without starting another load.
      if(gameItemsLoaded && gameItemsController != null || pendingGameItemLoads != 0) {
        if(gameItemsLoaded && gameItemsController != null) {
          GameItem item = null;
          List gameItems = gameItemsController.getGameItems();
          Iterator iterator = gameItems.iterator();

          while(iterator.hasNext()) {
            GameItem candidate = (GameItem)iterator.next();
            // The name match is exact and case-sensitive, unlike the achievement lookups, which
            // lowercase the name.
            if(candidate.getName().equals(name)) {
              item = candidate;
              break;
            }
          }

          if(item != null) {
            if(operation == 1) return item.isPurchased() ? 1:0;
            if(operation == 2) return ((Money)item.getLowestPrices().get(0)).getAmount().intValue() / 100;
            if(operation == 3) {
              if(item.isPurchased()) return 1;
              iXActivity.AnalyticsTrack("OnlineBuy", "I", name);
              activity.runOnUiThread(new PaymentMethodsRunnable(this, item));
            }
          }

          return 0;
        } else {
          return 0;
        }
      } else {
        try {
          // Raised before posting, so repeated calls made before the load finishes do not post
          // more loads.
          ++pendingGameItemLoads;
          activity.runOnUiThread(new GameItemsLoadRunnable(this));
        } catch (Exception e) {
        }

        return 0;
      }
    } else {
      return 0;
    }
  }

  @Override
  public boolean h() {
    return true;
  }

  @Override
  public void paymentControllerDidCancel(PaymentProviderController controller) {}

  @Override
  public void paymentControllerDidFail(PaymentProviderController controller, Exception error) {}

  @Override
  public void paymentControllerDidFinishWithPendingPayment(PaymentProviderController controller) {}

  @Override
  public void paymentControllerDidSucceed(PaymentProviderController controller) {
    try {
      // Counted as getGameItemState counts its loads; the response or failure handler lowers it.
      if(gameItemsController != null) {
        ++pendingGameItemLoads;
        gameItemsController.loadGameItems();
      }
    } catch (Exception e) {
    }

    try {
      if(userController != null) userController.loadUser();
    } catch (Exception e) {
    }

  }

  @Override
  public void requestControllerDidFail(RequestController controller, Exception exception) {
    try {
      if(controller == null) return;
      if(controller == rankingController || controller == scoresController) return;
      if(controller == userController) {
        userContextLoaded = false;
      } else if(controller == gameItemsController) {
        --pendingGameItemLoads;
        gameItemsLoaded = false;
        // Retry loading the game items later if no other load is pending.
        if(gameItemsController != null && instance != null && isOnlineReady() && pendingGameItemLoads == 0) {
          ++pendingGameItemLoads;
          // Retries after 15 seconds. The count is raised first so that getGameItemState sees a
          // load in flight and does not start its own.
          new Handler().postDelayed(new GameItemsReloadRunnable(this), 15000L);
        }
      } else if(controller == paymentMethodsController) {
        paymentMethodsController = null;
      } else if(controller instanceof ScoresController) {
        ScoresController sc = (ScoresController)controller;
        Integer requestId = findRequestId(sc);
        if(requestId != null) {
          iXOnline.notifyScores(requestId, null, null, null);
          scoresControllers.remove(requestId);
        }
      }
    } catch (Exception e) {
    }

  }

  @Override
  public void requestControllerDidReceiveResponse(RequestController controller) {
    try {
      int value;
      if(controller == rankingController) {
        Ranking ranking = rankingController.getRanking();
        if(ranking != null) {
          value = ranking.getRank();
          if(value > 0) iXOnline.notifyValue(1, value);
        }
      } else if(controller == scoresController) {
        Score score = (Score)scoresController.getScores().get(0);
        if(score != null) {
          value = (int)score.getResult().doubleValue();
          if(value > 0) iXOnline.notifyValue(2, value);
        }
      } else if(controller == userController) {
        userContextLoaded = true;
      } else if(controller == gameItemsController) {
        --pendingGameItemLoads;
        gameItemsLoaded = true;
      } else if(controller == paymentMethodsController) {
        // Checks out with the first payment method at its preferred price, then clears the
        // controller.
        PaymentMethod method = (PaymentMethod)paymentMethodsController.getPaymentMethods().get(0);
        PaymentProviderController providerController = PaymentProviderController.getPaymentProviderController(instance, method.getPaymentProvider());
        Price price = (Price)Money.getPreferred(method.getPrices(), null, null);
        providerController.checkout(activity, paymentMethodsController.getGameItem(), price);
        paymentMethodsController = null;
      } else if(controller instanceof ScoresController) {
        ScoresController sc = (ScoresController)controller;
        List list = sc.getScores();
        // A null list sends no notification to the caller.
        if(list == null) return;
        int size = list.size();
        String[] names = new String[size];
        int[] ranks = new int[size];
        int[] results = new int[size];

        // The three arrays are parallel: index i holds the rank, name and result of the same
        // score.
        for(int i = 0; i < size; ++i) {
          Score score = (Score)list.get(i);
          results[i] = (int)score.getResult().doubleValue();
          ranks[i] = score.getRank();
          names[i] = score.getUser().getDisplayName();
          // Shortens default names: "Player 12" becomes "P 12", because substring(6) keeps the
          // space.
          if(names[i].startsWith("Player ")) names[i] = "P" + names[i].substring(6);
        }

        Integer requestId = findRequestId(sc);
        if(requestId != null) {
          iXOnline.notifyScores(requestId, ranks, names, results);
          scoresControllers.remove(requestId);
        }
      }
    } catch (Exception e) {
    }

  }
}
