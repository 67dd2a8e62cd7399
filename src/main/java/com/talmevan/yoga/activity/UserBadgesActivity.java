/*
 * Shows the badges the user has earned and the ones still left to earn. onCreate subscribes to the
 * repository's badge stream. Each emission is looked up through the badge DAO, sorted newest
 * first, stripped of repeats and subtracted from the full badge list to find the unearned ones.
 * Each group is then rendered into its own container by populateBadges, or replaced by a static
 * empty message. Earned rows get the full icon and a tap-to-share action, while unearned rows get
 * a blurred icon.
 */
package com.talmevan.yoga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmevan.yoga.R;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.utils.IntentUtils;
import com.talmevan.yoga.view.TextViewPlus;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.dao.BadgeDao;
import com.calvora.yogadb.model.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.functions.Action1;

public class UserBadgesActivity extends BaseActivity {
  private BadgeDao badgeManager;
  private YogaRepository store;

  @Override
  public String getTitleText() {
    return "Badges";
  }

  @Override
  public String getScreenName() {
    return "UserBadgesActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_badges);
    showLoading();
    badgeManager = appComponent.getBadgeDao();
    // populateBadges needs this to resolve icon names to drawable ids.
    dataManager = appComponent.getStorageHelper();
    store = appComponent.getYogaRepository();

    addUntilDestroy(store.observeBadges().subscribe(new Action1<List<HistoryEntry>>() {
      @Override public void call(List<HistoryEntry> badges) {
        List<HistoryEntry> earnedBadges;
        if (badges != null && !badges.isEmpty()) {
          // The repository's entries are resolved through the badge DAO and the result is sorted
          // in place; afterwards a LinkedHashSet drops repeats, keeping the first (newest) copy of
          // each and preserving the sorted order.
          List<HistoryEntry> sortedBadges = badgeManager.getByIds(badges);
          // newest first, badges without a date last
          Collections.sort(sortedBadges, new Comparator<HistoryEntry>() {

            public int compareDates(HistoryEntry e1, HistoryEntry e2) {
              // The XOR is true when exactly one date is missing: if e1 has no date and e2 has
              // one, this returns 1 and e1 moves after e2.
              if (e1.getCreatedDate() == null ^ e2.getCreatedDate() == null) {
                return (e2.getCreatedDate() == null) ? -1 : 1;
              }
              if (e1.getCreatedDate() == null && e2.getCreatedDate() == null) {
                return 0;
              }
              // The arguments are swapped so later dates come first: when e1 is later than e2, the
              // result is negative.
              return e2.getCreatedDate().compareTo(e1.getCreatedDate());
            }

            @Override public int compare(HistoryEntry o1, HistoryEntry o2) {
              return compareDates(o1, o2);
            }
          });
          // adding the non-duplicates to the list
          earnedBadges = new ArrayList<HistoryEntry>(new LinkedHashSet<HistoryEntry>(sortedBadges));
        } else {
          // Null stands for nothing earned; the checks below treat it the same as an empty list.
          earnedBadges = null;
        }

        // Unearned badges are the full catalogue minus the earned ones; removeAll relies on
        // HistoryEntry equality, the same rule the set used to drop repeats.
        List<HistoryEntry> remainingBadges = badgeManager.getAll();
        if (earnedBadges != null && !earnedBadges.isEmpty()) {
          remainingBadges.removeAll(earnedBadges);
        }

        // Each group either shows its rows or hides its container and reveals its static empty
        // text.
        LinearLayout earnedBadgesList = (LinearLayout) findViewById(R.id.earned_badges_list);
        if (earnedBadges != null && !earnedBadges.isEmpty()) {
          populateBadges(earnedBadges, earnedBadgesList, false);
        } else {
          earnedBadgesList.setVisibility(View.GONE);
          TextViewPlus emptyEarnedBadges =
              (TextViewPlus) findViewById(R.id.earned_badges_empty_static_text);
          emptyEarnedBadges.setVisibility(View.VISIBLE);
        }

        LinearLayout unearnedBadgesList = (LinearLayout) findViewById(R.id.un_earned_badges_list);
        if (remainingBadges != null && !remainingBadges.isEmpty()) {
          populateBadges(remainingBadges, unearnedBadgesList, true);
        } else {
          unearnedBadgesList.setVisibility(View.GONE);
          TextViewPlus emptyUnearnedBadges =
              (TextViewPlus) findViewById(R.id.unearned_badges_empty_static_text);
          emptyUnearnedBadges.setVisibility(View.VISIBLE);
        }
      }
    }));

    hideLoading();
  }

  private void populateBadges(List<HistoryEntry> badges, ViewGroup parent, boolean unearned) {
    // Clearing first keeps rows from piling up when the stream emits again.
    parent.removeAllViews();
    for (final HistoryEntry badge : badges) {
      // Inflated without a parent and added to the container at the end of the loop.
      View v = getLayoutInflater().inflate(R.layout.badges_list_item, null);
      TextViewPlus textView = (TextViewPlus) v.findViewById(R.id.badge_name);
      // Unearned badges append "_blur" to the drawable image name, so "tree"
      // looks up "tree_blur".
      final String name = badge.getDrawableImageName();
      TextViewPlus descriptionView = (TextViewPlus) v.findViewById(R.id.badge_description);
      View shareView = v.findViewById(R.id.badge_share_icon);
      // Unearned rows show the description, a blurred icon and no share option. Earned rows
      // show the completed description and share when tapped.
      if (unearned) {
        descriptionView.setText(badge.getDescription());
        ImageView imageIcon = (ImageView) v.findViewById(R.id.badge_icon);
        imageIcon.setImageResource(dataManager.getDrawableId(name + "_blur"));
        shareView.setVisibility(View.GONE);
      } else {
        descriptionView.setText(badge.getCompletedDescription());
        shareView.setVisibility(View.VISIBLE);
        ImageView imageIcon = (ImageView) v.findViewById(R.id.badge_icon);
        imageIcon.setImageResource(dataManager.getDrawableId(name));
        // Only earned rows respond to taps; the chooser lets the user pick an app for the share
        // intent built from the icon name.
        v.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AnalyticsTracker.logAppSuccess("badgeShareBadgesScreen", badge.getTitle());
            Intent sharingIntent = IntentUtils.createBadgeShareIntent(name);
            startActivity(Intent.createChooser(sharingIntent,
                getResources().getString(R.string.badge_share_title)));
          }
        });
      }
      textView.setText(badge.getTitle());
      parent.addView(v);
    }
  }
}
