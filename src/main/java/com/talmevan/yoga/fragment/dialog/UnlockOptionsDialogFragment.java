/*
 * A dialog fragment that offers three ways to unlock content: spending KriyaPoints on one class or
 * program, or buying a monthly or yearly subscription. Each factory method stores the target item
 * and an unlock type code in the argument bundle, and onCreateView reads them back. onCreateView
 * also takes its dependencies from the application component, shows store prices or default
 * prices, and hides the points section when there is no target item. From onResume, every user
 * progress emission updates userData and calls refreshUnlockState, which enables or disables the
 * points button. The click listener then deducts the points, records the unlock, saves both
 * through FirebaseWriter and notifies UnlockEventBus. Between onStart and onStop the fragment
 * listens on EventBus for purchase results, and a successful result makes the next onResume pop
 * the back stack.
 */
package com.talmevan.yoga.fragment.dialog;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.BaseActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.InAppPurchasesEnum;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.events.CountedItem;
import com.talmevan.yoga.events.EventBus;
import com.talmevan.yoga.events.UnlockEventBus;
import com.talmevan.yoga.events.MessageEvent;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.google.billingutil.BillingInventory;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.SpanUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;
import timber.log.Timber;

import java.util.Observable;
import java.util.Observer;

import rx.functions.Action1;

/**
 * Presents the user with the option to unlock a class or program with
 * KriyaPoints, or to purchase a monthly or yearly subscription.
 */
public class UnlockOptionsDialogFragment extends BaseDialog
        implements Observer
{
    /**
     * Argument keys. Only one of the two item keys is filled, chosen by the unlock type stored
     * under UNLOCK_TYPE_KEY.
     */
    private static final String YOGA_CLASS_KEY = "yogaClass";
    private static final String PROGRAM_KEY = "program";
    private static final String UNLOCK_TYPE_KEY = "unlockTypeKey";

    /**
     * Unlock type codes. BLIND_UNLOCK has no target item, so it offers only subscriptions and
     * never builds the points section.
     */
    private static final int CLASS_UNLOCK = 1;
    private static final int PROGRAM_UNLOCK = 2;
    private static final int BLIND_UNLOCK = 3;

    /**
     * Set by update() after a successful purchase. The next onResume clears it and pops the back
     * stack, so the pop happens there and not inside update().
     */
    private boolean pendingRefresh = false;

    private int unlockType;

    /**
     * The point price of the target item, set in onCreateView for class and program unlocks only.
     * In blind mode it stays 0.
     */
    int kriyaPointsCost;
    /**
     * The latest progress from the repository subscription. It is null until the first emission,
     * and while it is null the unlock listener does nothing.
     */
    private UserProgress userData;
    YogaClass yogaClassUnlock;
    YogaProgram programUnlock;
    private YogaRepository profileRepository;

    /**
     * These three dependencies are assigned from the application component in onCreateView.
     */
    BillingService purchaseManager;

    StorageHelper viewStyler;

    TextView titleHelperText;

    View monthlySubscriptionButton;

    View yearlySubscriptionButton;

    /**
     * Looked up only for class and program unlocks, so it stays null in blind mode. Its tag is
     * "active" only while the user can afford the item.
     */
    View kriyaPointsButton;

    TextView showKriyaStoreButton;

    /**
     * Builds a dialog with no target item, which shows only the subscription options.
     */
    public static UnlockOptionsDialogFragment newInstance() {
        UnlockOptionsDialogFragment fragment = new UnlockOptionsDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(UNLOCK_TYPE_KEY, BLIND_UNLOCK);
        return fragment;
    }

    /**
     * Copies the program into the arguments as a bundle. onCreateView rebuilds it with the
     * YogaProgram(Bundle) constructor.
     */
    public static UnlockOptionsDialogFragment newInstance(YogaProgram program) {
        UnlockOptionsDialogFragment fragment = new UnlockOptionsDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putBundle(PROGRAM_KEY, program.toBundle());
        args.putInt(UNLOCK_TYPE_KEY, PROGRAM_UNLOCK);
        return fragment;
    }

    /**
     * Copies the class into the arguments as a bundle. onCreateView rebuilds it with the
     * YogaClass(Bundle) constructor.
     */
    public static UnlockOptionsDialogFragment newInstance(YogaClass yogaClass) {
        UnlockOptionsDialogFragment fragment = new UnlockOptionsDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putBundle(YOGA_CLASS_KEY, yogaClass.toBundle());
        args.putInt(UNLOCK_TYPE_KEY, CLASS_UNLOCK);
        return fragment;
    }

    /**
     * Spends points only when the button carries the "active" tag and progress has loaded. For
     * example, 120 points minus a cost of 50 stores 70 as the new total before the data is saved.
     */
    private final View.OnClickListener unlockClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ("active".equals(v.getTag()) && userData != null) {
                int newPointTotal = userData.getKriyaPts() - kriyaPointsCost;
                if (unlockType == CLASS_UNLOCK) {
                    // userData is changed first, so the saved list is the full list including the
                    // new id.
                    userData.getUnlockedClasses().add(yogaClassUnlock.getClassId());
                    userData.setKriyaPts(newPointTotal);
                    FirebaseWriter.saveUnlockedClasses(userData.getUnlockedClasses());
                    FirebaseWriter.saveKriyaPts(userData.getKriyaPts());
                    // The item's name tells UnlockEventBus observers what kind of unlock this is,
                    // and its count holds the unlocked id.
                    CountedItem item = new CountedItem();
                    item.setName("class");
                    item.setCount(yogaClassUnlock.getClassId());
                    isHomeReady();
                    UnlockEventBus.getInstance().notifyObservers(item);
                } else if (unlockType == PROGRAM_UNLOCK) {
                    userData.getUnlockedPrograms().add(programUnlock.getProgramId());
                    userData.setKriyaPts(newPointTotal);
                    // Unlocking a program also makes it current, starting from its first class.
                    // saveStats persists the new point total along with it.
                    userData.setCurrentProgramId(programUnlock.getProgramId());
                    userData.setCurrentProgramClassIndex(0);
                    FirebaseWriter.saveUnlockedPrograms(userData.getUnlockedPrograms());
                    FirebaseWriter.saveStats(userData);
                    CountedItem item = new CountedItem();
                    item.setName("program");
                    item.setCount(programUnlock.getProgramId());
                    isHomeReady();
                    UnlockEventBus.getInstance().notifyObservers(item);
                }
            }
        }
    };

    /**
     * Called on each user progress emission. A blind unlock has no points button, so this method
     * does nothing for it.
     */
    private void refreshUnlockState() {
        if(unlockType == CLASS_UNLOCK || unlockType == PROGRAM_UNLOCK) {
            int kriyaPoints = userData.getKriyaPts();
            titleHelperText
                .setText(getResources().getQuantityString(
                    R.plurals.you_have_kriya_points,
                    kriyaPoints,
                    kriyaPoints));

            // The check uses >=, so holding exactly the cost is enough. With 50 points and a cost
            // of 50 the button is enabled; with 40 it is disabled and untagged, so any click on it
            // is ignored.
            if (kriyaPoints >= kriyaPointsCost) {
                kriyaPointsButton.setTag("active");
                viewStyler.setViewDrawable(kriyaPointsButton, R.drawable.button);
                kriyaPointsButton.setClickable(true);
            } else {
                kriyaPointsButton.setTag(null);
                viewStyler.setViewDrawable(kriyaPointsButton, R.drawable.button_disabled);
                kriyaPointsButton.setClickable(false);
            }
            // onCreateView creates the button hidden, so it first appears here once the point
            // balance is known.
            kriyaPointsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts the host to BaseActivity, so any other host throws ClassCastException.
     */
    private boolean isHomeReady() {
        return ((BaseActivity) getActivity()).getNavigator().isReady();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_unlock_options;
    }

    @Override
    public String getScreenName() {
        return "UpgradeScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The host's Application must be a CalvoRaApplication to supply these dependencies.
        AppComponent component = ((CalvoRaApplication) getActivity()
            .getApplication()).getAppComponent();
        purchaseManager = component.getPreferences();
        viewStyler = component.getStorageHelper();
        profileRepository = component.getYogaRepository();

        Bundle args = getArguments();
        // Arguments without a type code fall back to a blind unlock.
        unlockType = args.getInt(UNLOCK_TYPE_KEY, BLIND_UNLOCK);

        titleHelperText = (TextView) rootView.findViewById(R.id.dialogTitleHelperText);

        // Both values stay null in blind mode. They are used only by the points section, which is
        // hidden in that mode.
        String className = null;
        String unlockLabelForPointsOption = null;

        if(unlockType == CLASS_UNLOCK) {
            Bundle yogaClassBundle = args.getBundle(YOGA_CLASS_KEY);
            yogaClassUnlock = new YogaClass(yogaClassBundle);
            className = yogaClassUnlock.getName();
            kriyaPointsCost = yogaClassUnlock.getKriyaPoints();
            // The item name is passed as a format argument. The finished string later goes through
            // Html.fromHtml, so any markup in the resource is rendered.
            unlockLabelForPointsOption = getString(R.string.unlock_with_kriya_points,
                    new Object[] { yogaClassUnlock.getName() });
        }

        if(unlockType == PROGRAM_UNLOCK) {
            Bundle programBundle = args.getBundle(PROGRAM_KEY);
            programUnlock = new YogaProgram(programBundle);
            className = programUnlock.getProgramName();
            kriyaPointsCost = programUnlock.getKriyaPoints();
            unlockLabelForPointsOption = getString(R.string.unlock_with_kriya_points,
                    new Object[] { programUnlock.getProgramName() });
        }

        String monthlyPrice = null;
        String yearlyPrice = null;

        // Local prices come from the store inventory when it is loaded. When the inventory is
        // null, a warning is logged to analytics and both prices fall back to their defaults.
        BillingInventory billingInventory = purchaseManager.getInventory();
        if(billingInventory != null) {
            Timber.d("Getting local price information from google play.");
            monthlyPrice = billingInventory
                .getSkuDetails(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getSku()).getPrice();
            yearlyPrice = billingInventory
                    .getSkuDetails(InAppPurchasesEnum.YEARLY_SUBSCRIPTION.getSku()).getPrice();
        } else {
            AnalyticsTracker
                    .logWarning("unableToGetLocalPrices", "unlockOptions");
        }

        // A missing price becomes the default price with a dollar sign in front, whatever the
        // device locale is.
        if (monthlyPrice == null) {
            monthlyPrice = "$" + InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getDefaultPrice();
        }

        if (yearlyPrice == null) {
            yearlyPrice = "$" + InAppPurchasesEnum.YEARLY_SUBSCRIPTION.getDefaultPrice();
        }

        monthlySubscriptionButton = rootView.findViewById(R.id.monthly_subscription_button);
        TextView monthlyPriceView = ((TextView) monthlySubscriptionButton
            .findViewById(R.id.monthly_button_price_value));
        monthlyPriceView.setText(monthlyPrice);

        monthlySubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The purchase outcome is not handled here. update() reacts to the MessageEvents
                // that arrive on EventBus.
                purchaseManager.subscribe(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION, getActivity());
            }
        });

        yearlySubscriptionButton = rootView.findViewById(R.id.yearly_subscription_button);
        TextView yearlyPriceView = ((TextView) this.yearlySubscriptionButton
            .findViewById(R.id.yearly_button_price_value));
        yearlyPriceView.setText(yearlyPrice);

        yearlySubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                purchaseManager.subscribe(InAppPurchasesEnum.YEARLY_SUBSCRIPTION, getActivity());
            }
        });

        View kriyaPointsSection = rootView.findViewById(R.id.buy_with_kriya_section);
        // A blind unlock hides the helper text and the whole points section.
        if(unlockType == BLIND_UNLOCK) {
            titleHelperText.setVisibility(View.GONE);
            kriyaPointsSection.setVisibility(View.GONE);
        } else {
            kriyaPointsSection.setVisibility(View.VISIBLE);
            TextView featuredThingView = (TextView) rootView
                .findViewById(R.id.option_two_heading);

            featuredThingView.setText(Html.fromHtml(unlockLabelForPointsOption));

            kriyaPointsButton = rootView.findViewById(R.id.unlock_with_kriya_points_button);
            kriyaPointsButton.setOnClickListener(unlockClickListener);
            TextView kriyaPointsUnlockClassName = ((TextView) this.kriyaPointsButton
                .findViewById(R.id.unlock_class_name));
            kriyaPointsUnlockClassName.setText(className);
            String unlockCost = kriyaPointsCost + "";
            TextView kriyaPointsCostView = (TextView) this.kriyaPointsButton
                .findViewById(R.id.kriya_points_unlock_count);
            kriyaPointsCostView.setText(unlockCost);
            // Stays hidden until refreshUnlockState knows whether the user can afford the item.
            kriyaPointsButton.setVisibility(View.GONE);

            showKriyaStoreButton = (TextView) rootView.findViewById(R.id.show_kriya_store_button);

            // The text joins a plain leading string with a second string that is tinted in the app
            // accent color.
            CharSequence spanned = SpanUtils.colorize(ContextCompat.getColor(getContext(), R.color.app_accent_color),
                    getString(R.string.not_enough_kriya_points_2));
            CharSequence displayText = new SpannableStringBuilder(getString(R.string.not_enough_kriya_points)).append(spanned);
            showKriyaStoreButton.setText(displayText);

            // The listener casts the host to HomeActivity and opens the KriyaPoints store fragment
            // through its navigator.
            showKriyaStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((HomeActivity) getActivity()).getNavigator().showFragment(KriyaStoreFragment
                        .newInstance(1));
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy() called.");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Timber.d("onPause() called.");
        super.onPause();
    }

    @Override
    public void onResume() {
        Timber.d("onResume() called.");
        super.onResume();

        // The subscription is made again on every resume. Each emission replaces userData and
        // redraws the points button, and errors are logged under the given tag.
        addPauseSubscription(
                profileRepository.observeUserProgress().subscribe(new Action1<UserProgress>() {
                    @Override
                    public void call(UserProgress currentGoal) {
                        userData = currentGoal;
                        refreshUnlockState();
                    }
                }, ErrorActions.createErrorLogger("unlockOptionsDialogObsError"))
        );

        // Closes the dialog once the fragment is resumed after a purchase has succeeded.
        if (pendingRefresh) {
            pendingRefresh = false;
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.i("onSaveInstanceState() called.");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Timber.d("onStart() called.");
        super.onStart();
        // The observer is registered only between onStart and onStop, so purchase events sent
        // while the fragment is stopped never reach it.
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        Timber.d("onStop() called.");
        super.onStop();
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        Timber.d("observer update called. yay!");
        MessageEvent event = (MessageEvent) o;
        if (event.isSuccess()) {
            CountedItem refreshAllItem = new CountedItem();
            refreshAllItem.setName("all");
            UnlockEventBus.getInstance().notifyObservers(refreshAllItem);

            pendingRefresh = true;
        } else {
            showMessage(getString(R.string.purchase_failure_title), ((MessageEvent) o).getMessage());
        }
    }
}
