/*
 * Shows the end-of-class screen: a star rating, the points earned, new badges, the classes left to
 * the next level, and an improvement form that replaces the session summary when the rating is
 * below five. onCreateView does all the wiring. It takes dependencies from the application
 * component, binds the views and builds the feedback record from the fragment arguments. It then
 * zips two repository loads, whose results are stored in fields and drawn by updateRewardViews on
 * the main thread. Each of the six toggle buttons keeps its state in its tag as "active" or
 * "inactive", and submitFeedback reads those tags back before writing the record through
 * FirebaseWriter.
 */
package com.talmevan.yoga.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.badge.BadgeRules;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.IntentUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.view.EditTextPlus;
import com.talmevan.yoga.view.TextViewPlus;

import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.model.YogaClass;

import java.util.List;
import java.util.Set;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import timber.log.Timber;

public class ClassFeedbackDialogFragment extends BaseDialog {

  @BindView(R.id.improve_wrapper) View improveWrapper;
  @BindView(R.id.session_summary_wrapper) View sessionSummaryWrapper;
  @BindView(R.id.class_length_button) View classLengthButton;
  @BindView(R.id.class_speed_button) View classSpeedButton;
  @BindView(R.id.class_effectiveness_button) View classEffectivenessButton;
  @BindView(R.id.class_difficulty_button) View classDifficultyButton;
  @BindView(R.id.voice_over_button) View voiceOverButton;
  @BindView(R.id.background_music_button) View backgroundMusicButton;
  @BindView(R.id.additional_comments) EditTextPlus additionalCommentsText;
  @BindView(R.id.rating_session) AppCompatRatingBar ratingSessionBar;

  @BindView(R.id.earned_badges_list) LinearLayout earnedBadgesLayout;
  @BindView(R.id.classes_number_for_level_up) TextViewPlus classesForLevelUpView;

  /**
   * Assigned from the application component in onCreateView; badgeImageMapper turns a badge's
   * drawable image name into the drawable resource id shown in each badge row.
   */
  StorageHelper badgeImageMapper;
  BadgeRules badgeRules;
  YogaRepository progressRepository;

  /**
   * Built from the fragment arguments in onCreateView and filled in place by submitFeedback just
   * before it is saved.
   */
  VideoViewInfo feedbackData;
  /**
   * Written inside the zip function off the view code and read later by updateRewardViews; zero
   * hides the level-up line.
   */
  private int classesForLevelUp;
  /**
   * New badges computed in the zip function; null or empty hides the whole badge list.
   */
  private Set<HistoryEntry> earnedBadges;

  /**
   * The extras become the arguments that onCreateView hands to the VideoViewInfo constructor, so
   * they must carry what that constructor reads.
   */
  public static ClassFeedbackDialogFragment newInstance(Bundle extras) {
    ClassFeedbackDialogFragment fragment = new ClassFeedbackDialogFragment();
    fragment.setArguments(extras);
    return fragment;
  }

  /**
   * Runs on the main thread after the zipped favorites and history loads succeed, and hides the
   * progress, as the error path does. Zero classes remaining hides the line rather than
   * showing "0 more".
   */
  private void updateRewardViews() {
    if (classesForLevelUp == 0) {
      classesForLevelUpView.setVisibility(View.GONE);
    } else {
      // The count is passed twice, once to pick the plural form and once as the format argument,
      // so 1 and 3 choose different strings.
      classesForLevelUpView.setText(
              getResources().getQuantityString(R.plurals.more_classes_level_up, classesForLevelUp, classesForLevelUp));
    }
    if (earnedBadges != null && !earnedBadges.isEmpty()) {
      addBadgeViews(earnedBadges, earnedBadgesLayout);
    } else {
      earnedBadgesLayout.setVisibility(View.GONE);
    }
    hideProgress();
  }

  /**
   * Adds one row per entry to parent, in the set's iteration order. Each row's share icon captures
   * its own entry, so a tap logs and shares that badge's image through a chooser.
   */
  private void addBadgeViews(Set<HistoryEntry> entries, final ViewGroup parent) {
    for (final HistoryEntry entry : entries) {
      // Inflated without a root and attached afterwards by addView at the end of the loop.
      View badgeListItem = getActivity().getLayoutInflater().inflate(R.layout.badges_list_feedback_screen, null);
      ((ImageView) badgeListItem.findViewById(R.id.badge_icon)).setImageResource(
              badgeImageMapper.getDrawableId(entry.getDrawableImageName()));
      ((TextView) badgeListItem.findViewById(R.id.badge_name)).setText(entry.getTitle());
      ((TextViewPlus) badgeListItem.findViewById(R.id.badge_description)).setText(
              getString(R.string.wohoo_you_earned_badge, entry.getTitle()));

      badgeListItem.findViewById(R.id.badge_share_icon).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AnalyticsTracker.logAppSuccess("badgeShareFeedbackScreen", entry.getTitle());
          Intent shareIntent = IntentUtils.createBadgeShareIntent(entry.getDrawableImageName());
          startActivity(Intent.createChooser(shareIntent, getResources().
                  getString(R.string.badge_share_title)));
        }
      });
      parent.addView(badgeListItem);
    }
  }

  /**
   * The two wrappers are always opposite: exactly one of them is visible after each call.
   */
  private void showImproveSection(boolean shouldShow) {
    if (shouldShow) {
      sessionSummaryWrapper.setVisibility(View.GONE);
      improveWrapper.setVisibility(View.VISIBLE);
    } else {
      improveWrapper.setVisibility(View.GONE);
      sessionSummaryWrapper.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A view with no tag counts as inactive, so every button starts off until it is tapped.
   */
  private boolean isButtonActive(View button) {
    return button.getTag() != null && ((String) button.getTag()).equals("active");
  }

  /**
   * Shared by all six improvement buttons. Each tap flips the view's tag and repaints its
   * background to match, and a view with no tag becomes active on its first tap.
   */
  View.OnClickListener tagToggleListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // mutate() gives this view its own drawable state, so recoloring does not spread to other
      // views built from the same background resource; the cast requires the background to be a
      // GradientDrawable.
      GradientDrawable bg = (GradientDrawable) v.getBackground().mutate();
      String tag = (String) v.getTag();

      if (tag != null && tag.equals("active")) {
        v.setTag("inactive");
        bg.setColor(colorForState(false));
      } else {
        v.setTag("active");
        bg.setColor(colorForState(true));
      }
    }
  };

  private int colorForState(boolean active) {
    if (active) {
      return ContextCompat.getColor(getContext(), R.color.app_accent_color);
    } else {
      return ContextCompat.getColor(getContext(), R.color.disabled_background_color);
    }
  }

  /**
   * Improvement answers are copied only while the improve section is visible, that is, when the
   * last rating was below five; otherwise those fields stay as built from the arguments. The
   * rating is truncated to an int, so 3.5 stars is saved as 3.
   */
  private void submitFeedback() {
    if (improveWrapper.getVisibility() == View.VISIBLE) {
      feedbackData.setClassLength(isButtonActive(classLengthButton));
      feedbackData.setClassSpeed(isButtonActive(classSpeedButton));
      feedbackData.setClassEffectiveness(isButtonActive(classEffectivenessButton));
      feedbackData.setClassDifficulty(isButtonActive(classDifficultyButton));
      feedbackData.setVoiceOver(isButtonActive(voiceOverButton));
      feedbackData.setBackgroundMusic(isButtonActive(backgroundMusicButton));
      feedbackData.setAdditionalComments(additionalCommentsText.getText().toString());
    }
    int rating = (int) ratingSessionBar.getRating();
    feedbackData.setClassRating(rating);
    FirebaseWriter.saveClassFeedback(feedbackData);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_class_completion;
  }

  @Override public String getScreenName() {
    return "ClassFeedbackScreen";
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView =  super.onCreateView(inflater, container, savedInstanceState);

    showProgress();
    // Dependencies must be assigned before the zip below uses badgeRules and
    // progressRepository.
    AppComponent appComponent = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent();
    badgeImageMapper = appComponent.getStorageHelper();
    badgeRules = appComponent.getBadgeRules();
    progressRepository = appComponent.getYogaRepository();
    // Views must be bound before any bound field is used below.
    ButterKnife.bind(this, mainView);

    // The dialog opens on the summary, and the rating listener swaps in the improve section.
    showImproveSection(false);
    additionalCommentsText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    additionalCommentsText.setSingleLine(true);
    additionalCommentsText.setLines(3);
    additionalCommentsText.setMaxLines(3);
    additionalCommentsText.setHorizontallyScrolling(false);

    additionalCommentsText.setImeOptions(EditorInfo.IME_ACTION_DONE);

    classLengthButton.setOnClickListener(tagToggleListener);
    classSpeedButton.setOnClickListener(tagToggleListener);
    classEffectivenessButton.setOnClickListener(tagToggleListener);
    classDifficultyButton.setOnClickListener(tagToggleListener);
    voiceOverButton.setOnClickListener(tagToggleListener);
    backgroundMusicButton.setOnClickListener(tagToggleListener);

    // Feedback is read from the views before the back stack is popped and the dialog closes.
    mainView.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        submitFeedback();
        getActivity().getSupportFragmentManager().popBackStack();
      }
    });

    ratingSessionBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 4.5 or lower shows the improvement form, and moving back to exactly 5
        // restores the summary.
        showImproveSection(rating < 5);
      }
    });

    // The arguments are parsed into the record that submitFeedback later completes and saves.
    feedbackData = new VideoViewInfo(getArguments());
    Timber.i("Video View Info - %s", feedbackData);
    TextView kriyaPointsEarnedView = (TextView) mainView.findViewById(R.id.kriya_points_received_text);
    // Zero points hides the line rather than showing a count of 0.
    if (feedbackData.getKriyaPointsEarned() == 0) {
      kriyaPointsEarnedView.setVisibility(View.GONE);
    } else {
      kriyaPointsEarnedView.setText(getResources()
              .getQuantityString(R.plurals.earned_kriya_points,
                      feedbackData.getKriyaPointsEarned(), feedbackData.getKriyaPointsEarned()));
    }

    showProgress();
    Single<List<YogaClass>>  favoritesObservable = progressRepository.loadAllClasses();
    Single<List<HistoryEntry>>  historyObservable = progressRepository.loadBadges();

    // zip waits for both loads, and if either one fails the error handler below runs and this
    // function is never called. It returns null because only its effects on the two fields matter.
    // The size of the class list alone decides how many classes remain before the next level.
    Single<Void> rewardsLoad = Single.zip(favoritesObservable, historyObservable,
            new Func2<List<YogaClass>, List<HistoryEntry>, Void>() {
      @Override public Void call(List<YogaClass> favorites, List<HistoryEntry> history) {
        int classesCount = favorites.size();
        earnedBadges = badgeRules.getNewAchievements(favorites, history);
        classesForLevelUp = badgeRules.getClassesRemaining(classesCount);
        return null;
      }
    });

    // On error the loading is hidden and the error logged; the reward views are not filled in.
    addSubscription(rewardsLoad
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Void>() {
              @Override public void call(Void aVoid) {
                // observeOn above puts this call on the main thread, where the views may be
                // changed.
                updateRewardViews();
              }
            }, new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                hideProgress();
                ErrorActions.createErrorLogger("classFeedBackObservable").call(throwable);
              }
            }));

    mainView.findViewById(R.id.closeDialogButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().getSupportFragmentManager().popBackStack();
        // The keyboard is hidden after the pop, and only when the comment box still holds focus.
        if(additionalCommentsText != null && additionalCommentsText.isFocused()) {
          InputMethodManager inputManager = (InputMethodManager) additionalCommentsText.getContext().
                  getSystemService(Context.INPUT_METHOD_SERVICE);
          inputManager.hideSoftInputFromWindow(additionalCommentsText.getWindowToken(), 0);
        }
      }
    });
    return mainView;
  }
}
