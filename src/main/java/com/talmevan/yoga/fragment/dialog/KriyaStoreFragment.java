/*
 * Shows the user's point balance, three point packs for sale, and two social buttons that each
 * grant one point the first time they are used. onCreateView takes the billing service, storage
 * helper and repository from the application component, prices the packs from the billing
 * inventory, and wires the buttons. onResume subscribes to user progress; each emission sets
 * userProgress and redraws the balance and the social buttons. Purchase results arrive later
 * through the shared EventBus, observed between onStart and onStop, and update either navigates
 * back or shows a failure message.
 */
package com.talmevan.yoga.fragment.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.InAppPurchasesEnum;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.events.EventBus;
import com.talmevan.yoga.events.MessageEvent;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.google.billingutil.BillingInventory;
import com.talmevan.yoga.utils.DialogHelper;
import com.talmevan.yoga.utils.StorageHelper;

import com.calvora.analytics.AnalyticsTracker;

import java.util.Observable;
import java.util.Observer;

import rx.functions.Action1;
import timber.log.Timber;

public class KriyaStoreFragment extends BaseDialog implements Observer {


  @BindView(R.id.kriya_pts_user) TextView kriyaPtsUserText;
  private YogaRepository progressRepository;
  BillingService billingManager;
  Button kriyaPoints10Button;
  Button kriyaPoints30Button;
  Button kriyaPoints100Button;
  Button facebookLikeButton;
  Button twitterFollowButton;
  View twitterFollowDisabled;
  View facebookLikeDisabled;
  /**
   * Null until the first progress emission after onResume; while it is null the social buttons
   * grant nothing.
   */
  private UserProgress userProgress;
  StorageHelper storageHelper;

  public KriyaStoreFragment() {
  }

  /**
   * The value is stored in the arguments under the "type" key.
   */
  public static KriyaStoreFragment newInstance(int kriyaPoints) {
    KriyaStoreFragment fragment = new KriyaStoreFragment();
    Bundle args = new Bundle();
    args.putInt("type", kriyaPoints);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Requires userProgress to be set. Called only from the observeUserProgress subscription, right
   * after assignment. Each social button is swapped for its disabled view once that reward has
   * been granted.
   */
  private void updateKriyaPoints() {
    int kriyaPoints = userProgress.getKriyaPts();
    String kriyaPointsText = getResources()
            .getQuantityString(R.plurals.you_have_kriya_points, kriyaPoints, kriyaPoints);

    kriyaPtsUserText.setText(kriyaPointsText);
    if (userProgress.isFacebookLike()) {
      facebookLikeButton.setVisibility(View.GONE);
      facebookLikeDisabled.setVisibility(View.VISIBLE);
    } else {
      facebookLikeButton.setVisibility(View.VISIBLE);
      facebookLikeDisabled.setVisibility(View.GONE);
    }

    if (userProgress.isTwitterFollow()) {
      twitterFollowButton.setVisibility(View.GONE);
      twitterFollowDisabled.setVisibility(View.VISIBLE);
    } else {
      twitterFollowButton.setVisibility(View.VISIBLE);
      twitterFollowDisabled.setVisibility(View.GONE);
    }
  }

  void setPurchaseInProgress(boolean purchaseInProgress) {
  }

  /**
   * A billing flow starts only when the service reports that it is ready; otherwise an alert says
   * billing is not supported.
   */
  private void purchase(InAppPurchasesEnum purchase) {
    if (billingManager.isReady()) {
      billingManager.buyKriyaPoints(purchase, getActivity());
    } else {
      DialogHelper.showAlertResource(R.string.billing_not_supported_message, getActivity());
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_kriya_store;
  }

  @Override public String getScreenName() {
    return "KriyaStoreScreen";
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View mainView = super.onCreateView(inflater, container, savedInstanceState);
    AppComponent appComponent = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent();
    billingManager = appComponent.getPreferences();
    storageHelper = appComponent.getStorageHelper();
    progressRepository = appComponent.getYogaRepository();

    ButterKnife.bind(this, mainView);
    // A null inventory leaves all three prices null, so the default prices below apply.
    BillingInventory inventory = billingManager.getInventory();

    String points10Price = null;
    String points30Price = null;
    String points100Price = null;

    if (inventory != null) {
      Timber.d("Getting local price information from google play.");
      // Each price is read from the sku details of that pack's sku.
      points10Price =
              inventory.getSkuDetails(InAppPurchasesEnum.KRIYA_POINTS_10.getSku()).getPrice();
      points30Price =
              inventory.getSkuDetails(InAppPurchasesEnum.KRIYA_POINTS_30.getSku()).getPrice();
      points100Price =
              inventory.getSkuDetails(InAppPurchasesEnum.KRIYA_POINTS_100.getSku()).getPrice();
    } else {
      AnalyticsTracker.logWarning("unableToGetLocalPrices", "kriyaStore");
    }

    // Fall back to the default dollar price when no local price is known
    points10Price = (points10Price == null) ? "$" + InAppPurchasesEnum.KRIYA_POINTS_10.getDefaultPrice() : points10Price;
    points30Price = (points30Price == null) ? "$" + InAppPurchasesEnum.KRIYA_POINTS_30.getDefaultPrice() : points30Price;
    points100Price = (points100Price == null) ? "$" + InAppPurchasesEnum.KRIYA_POINTS_100.getDefaultPrice() : points100Price;

    kriyaPoints10Button = (Button) mainView.findViewById(R.id.kriya_points_10_button);
    kriyaPoints10Button.setText(points10Price);
    // Each pack button passes its own enum constant to purchase, and the outcome comes back
    // through update.
    kriyaPoints10Button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        setPurchaseInProgress(true);
        purchase(InAppPurchasesEnum.KRIYA_POINTS_10);
      }
    });

    kriyaPoints30Button = (Button) mainView.findViewById(R.id.kriya_points_30_button);
    kriyaPoints30Button.setText(points30Price);
    kriyaPoints30Button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        setPurchaseInProgress(true);
        purchase(InAppPurchasesEnum.KRIYA_POINTS_30);
      }
    });

    kriyaPoints100Button = (Button) mainView.findViewById(R.id.kriya_points_100_button);
    kriyaPoints100Button.setText(points100Price);
    kriyaPoints100Button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        setPurchaseInProgress(true);
        purchase(InAppPurchasesEnum.KRIYA_POINTS_100);
      }
    });

    facebookLikeButton = (Button) mainView.findViewById(R.id.facebook_like_button);
    facebookLikeDisabled = mainView.findViewById(R.id.facebook_like_button_disabled);
    facebookLikeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The page is first opened through its app-scheme link; if no activity handles that link,
        // the ActivityNotFoundException path opens the web page instead.
        Uri pageuri = Uri.parse("fb://page/123456789012345");
        Intent appPreferredIntent = new Intent(Intent.ACTION_VIEW, pageuri);

        try {
          startActivity(appPreferredIntent);
        } catch (ActivityNotFoundException ex) {
          Uri webUri = Uri.parse("https://www.facebook.com/ExamplePage-123456789012345/");
          Intent pageIntent = new Intent(Intent.ACTION_VIEW, webUri);
          startActivity(pageIntent);
        }

        // The reward is given once: the flag is set, the balance rises by one, and the whole
        // progress object is saved. updateKriyaPoints hides this button once progress carrying the
        // flag arrives.
        if (userProgress != null && !userProgress.isFacebookLike()) {
          userProgress.setFacebookLike(true);
          userProgress.setKriyaPts(userProgress.getKriyaPts() + 1);
          FirebaseWriter.saveStats(userProgress);
        }
      }
    });

    twitterFollowButton = (Button) mainView.findViewById(R.id.twitter_follow_button);
    twitterFollowDisabled = mainView.findViewById(R.id.twitter_follow_button_disabled);
    twitterFollowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opened with ACTION_VIEW; if no activity can handle it, no page opens, but the reward
        // below is still granted.
        Uri pageuri = Uri.parse("https://twitter.com/intent/follow?screen_name=ExamplePage");
        Intent appPreferredIntent = new Intent(Intent.ACTION_VIEW, pageuri);

        try {
          startActivity(appPreferredIntent);
        } catch (ActivityNotFoundException ignored) {

        }

        if (userProgress != null && !userProgress.isTwitterFollow()) {
          userProgress.setTwitterFollow(true);
          userProgress.setKriyaPts(userProgress.getKriyaPts() + 1);
          FirebaseWriter.saveStats(userProgress);
        }
      }
    });

    return mainView;
  }

  @Override public void onResume() {
    super.onResume();
    // Registered through addPauseSubscription; each emitted progress replaces userProgress and
    // redraws the views.
    addPauseSubscription(progressRepository.observeUserProgress()
            .subscribe(new Action1<UserProgress>() {
              @Override
              public void call(UserProgress progress) {
                userProgress = progress;
                updateKriyaPoints();
              }
            }));
  }

  @Override public void onStart() {
    super.onStart();
    // Purchase results are received only between onStart and onStop; a result posted outside that
    // window does not reach update.
    EventBus.getInstance().addObserver(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getInstance().deleteObserver(this);
  }

  /**
   * arg must be a MessageEvent. On success the fragment returns through the HomeActivity
   * navigator, so the host must be a HomeActivity; on failure the event's message is shown under
   * the failure title.
   */
  @Override public void update(Observable o, Object arg) {
    Timber.d("observer update called. yay!");
    setPurchaseInProgress(false);
    MessageEvent event = (MessageEvent) arg;

    if(event.isSuccess()) {
      ((HomeActivity)getActivity()).getNavigator().goBack();
    } else {
      showMessage(getString(R.string.purchase_failure_title), event.getMessage());
    }
  }
}
