/*
 * Displays ReminderSlot items as reminder rows in a RecyclerView list of AdapterItem values and
 * routes row actions back to RemindersActivity. Tapping a row asks the activity to show its edit
 * dialog for that slot. Tapping the overflow icon builds a ListPopupWindow anchored to the icon
 * that lists the single Delete action. Choosing Delete asks the activity to delete the slot and
 * closes the popup. The popup is built anew on every overflow tap and kept in one field shared by
 * all rows.
 */
package com.talmevan.yoga.adapter.delegate;

import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.RemindersActivity;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.utils.DateTimeUtils;
import com.talmevan.yoga.utils.DisplayUtils;
import com.talmevan.yoga.utils.StorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReminderAdapterDelegate extends AdapterDelegate<List<? extends AdapterItem>> {
    class ReminderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day_of_week_reminder)
        TextView dayOfWeek;
        @BindView(R.id.time_reminder)
        TextView time;
        @BindView(R.id.ampm_reminder)
        TextView ampm;
        @BindView(R.id.reminders_overflow_icon)
        View overflowIcon;

        ReminderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;
    private RemindersActivity activity;
    private StorageHelper contextProvider;
    /**
     * Holds the popup most recently opened from any row. The item click handler dismisses the
     * popup through this field.
     */
    private ListPopupWindow popupWindow = null;
    /**
     * Backing data for the popup's SimpleAdapter: one map per action, with the label stored under
     * the actionItem key that the adapter reads into the reminder_action_item view.
     */
    private final List<HashMap<String, Object>> actionItems;

    public ReminderAdapterDelegate(RemindersActivity activity, StorageHelper contextProvider) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.contextProvider = contextProvider;
        // Delete is the only action in the list, so it sits at index 0, which is the position the
        // item click handler checks.
        HashMap<String, Object> deleteAction = new HashMap<>();
        deleteAction.put("actionItem", "Delete");
        actionItems = new ArrayList<>(1);
        actionItems.add(deleteAction);
    }

    @Override
    protected boolean isForViewType(List<? extends AdapterItem> items, int position) {
        return items.get(position) instanceof ReminderSlot;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ReminderViewHolder(inflater.inflate(R.layout.layout_reminders_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<? extends AdapterItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        final ReminderSlot reminderSlot = (ReminderSlot) items.get(position);
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;
        // Both listeners are replaced on every bind so that a recycled holder acts on its current
        // slot. That slot is captured through the final reminderSlot.
        reminderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showEditDialog(reminderSlot);
            }
        });
        // The same hour feeds both the time text and the separate am/pm label.
        reminderViewHolder.dayOfWeek.setText(DateTimeUtils.dayName(reminderSlot.getDayOfWeek()));
        reminderViewHolder.time.setText(DateTimeUtils.formatTime(reminderSlot.getHour(), reminderSlot.getMinute()));
        reminderViewHolder.ampm.setText(DateTimeUtils.amOrPm(reminderSlot.getHour()));
        reminderViewHolder.overflowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow = new ListPopupWindow(view.getContext());
                SimpleAdapter adapter = new SimpleAdapter(view.getContext(), actionItems,
                        R.layout.layout_popup_window_list_item, new String[]{"actionItem"},
                        new int[]{R.id.reminder_action_item});
                popupWindow.setAnchorView(view);
                popupWindow.setAdapter(adapter);
                // The popup width is 150 dp converted to pixels for the current screen, while the
                // height wraps the list content.
                int width = DisplayUtils.dpToPx(contextProvider.getContext(), 150.0F);
                popupWindow.setWidth(width);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the Delete entry, the only entry in actionItems.
                        if (position == 0) {
                            Animation anim;
                            anim = AnimationUtils.loadAnimation(view.getContext(),
                                    android.R.anim.fade_in);
                            // Plays a 10 ms fade-in on the tapped entry, then asks the activity to
                            // delete the reminder and dismisses the shared popup.
                            anim.setDuration(10);
                            view.startAnimation(anim);
                            activity.deleteReminder(reminderSlot);
                            popupWindow.dismiss();
                        }
                    }
                });
                popupWindow.show();
            }
        });
    }
}
