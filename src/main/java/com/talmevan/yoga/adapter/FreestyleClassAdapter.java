/*
 * Shows the freestyle classes as rows with an image, name, duration and lock icon, and sends taps
 * to the hosting HomeActivity. Whether a row is locked is worked out from the UserProgress data
 * each time the row is bound, and again when it is tapped. Tapping a locked row starts an unlock
 * through billing if billing is ready, or shows an alert if not. Tapping an unlocked row opens the
 * class. The class list and the subscription can be replaced through setters.
 */
package com.talmevan.yoga.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.fragment.FreestyleClassesFragment;
import com.talmevan.yoga.utils.DialogHelper;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.model.YogaClass;
import timber.log.Timber;

import java.util.List;

public class FreestyleClassAdapter extends RecyclerView.Adapter<FreestyleClassAdapter.FreestyleClassViewHolder> {
    private static final String TAG = "FreestyleClassAdapter";

    // Members
    private FreestyleClassesFragment fragment;
    private LayoutInflater layoutInflater;
    /**
     * Checked for readiness before offering to unlock a class.
     */
    BillingService billingHelper;
    StorageHelper appHelper;

    List<YogaClass> classes;
    /**
     * Must be non-null whenever a Locked class is bound or tapped, because isLocked reads it then.
     */
    UserProgress subscription;

    class FreestyleClassViewHolder extends RecyclerView.ViewHolder{
        // Widgets
        @BindView(R.id.freestyleClassImage) ImageView classImageView;
        @BindView(R.id.freestyleClassName) TextView className;
        @BindView(R.id.freeStyleClassTime) TextView classTime;
        @BindView(R.id.freestyleClassLockIcon) ImageView lockIcon;

        FreestyleClassViewHolder(View rootView){
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * The fragment must be attached to an activity whose application is CalvoRaApplication,
     * since the constructor reads the activity and its app component.
     */
    public FreestyleClassAdapter(FreestyleClassesFragment fragment, List<YogaClass> classes, UserProgress subscription) {
        this.layoutInflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.classes = classes;

        // Resources
        AppComponent component = ((CalvoRaApplication)fragment.getActivity().getApplication()).getAppComponent();

        // Data
        this.subscription = subscription;
        this.billingHelper = component.getPreferences();
        this.appHelper = component.getStorageHelper();
    }

    // Locked content stays locked unless overridden to 1, subscribed, or unlocked individually
    private boolean isLocked(YogaClass item){
        // Only the exact content type "Locked" can lock a class. For example, override 0, type 0
        // and an id missing from the unlocked list gives locked. Any one of override 1, a nonzero
        // type or an unlocked entry opens the class.
        if("Locked".equals(item.getContentType())){
            return (subscription.getSubscriptionTypeOverride() != 1) && (subscription
                    .getSubscriptionType() == 0) && !subscription.getUnlockedClasses().contains(item.getClassId());
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public FreestyleClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FreestyleClassViewHolder holder, int position) {
        bindClassViewHolder(holder, position);
    }

    public void bindClassViewHolder(final FreestyleClassViewHolder holder, int position){
        // Timings are measured only for the debug log at the end.
        long time = System.currentTimeMillis();
        final YogaClass item = classes.get(position);
        // Cleared first so a recycled row doesn't show the previous class's image while Glide
        // loads, and so it stays empty when the id is 0.
        holder.classImageView.setImageDrawable(null);
        if(item.getBackgroundImageId() != 0) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle.
            Glide.with(fragment).load(item.getBackgroundImageId()).into(holder.classImageView);
        }
        long imageTime = System.currentTimeMillis() - time;
        holder.className.setText(item.getName());
        holder.classTime.setText(fragment.getString(R.string.x_mins , item.getDuration()));
        if(isLocked(item)) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured, so the item matches the
                // row's current place in the adapter.
                int position = holder.getAdapterPosition();
                Timber.d("recycler view item clicked, position - %d", position);
                final YogaClass item = classes.get(position);
                if(isLocked(item)) {
                    // Both branches cast the fragment's activity to HomeActivity, so this adapter
                    // needs a fragment hosted there.
                    if (billingHelper.isReady()) {
                        ((HomeActivity)fragment.getActivity()).unlockClass(item);
                    } else{
                        // Error
                        DialogHelper.showAlertResource(R.string.billing_not_supported_message, fragment.getActivity());
                    }
                } else {
                    ((HomeActivity)fragment.getActivity()).openProgram(item.getClassId());
                }
            }
        });
        time = System.currentTimeMillis() - time;
        Timber.d("time to bind a freestyles class entry (totalTime, imageTime) - (%s, %s)", time, imageTime);
    }

    /**
     * Neither setter notifies the adapter, so rows already on screen keep their old data and lock
     * state until they are rebound.
     */
    public void setSubscription(UserProgress subscription) {
        this.subscription = subscription;
    }

    public void setClasses(List<YogaClass> classes) {
        this.classes = classes;
    }

    /**
     * Every view type gets the same row layout.
     */
    public FreestyleClassViewHolder createClassViewHolder(ViewGroup parent, int viewType) {
        View classView = layoutInflater.inflate(R.layout.freestyle_class_item, parent, false);
        return new FreestyleClassViewHolder(classView);
    }
}
