/*
 * Shows every yoga class from the DAO in a vertical list whose adapter is refilled, together with
 * the user's progress, each time the repository's progress stream emits. The fragment listens to
 * UnlockEventBus only between onStart and onStop. A "class" event opens a program in HomeActivity
 * half a second later, and that pending delay is a stop-scoped subscription, so stopping the
 * fragment cancels it.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.adapter.FreestyleClassAdapter;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.decoration.SpacingItemDecoration;
import com.talmevan.yoga.events.CountedItem;
import com.talmevan.yoga.events.UnlockEventBus;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.YogaClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Lists freestyle classes and reacts to UnlockEventBus notifications while started.
 */
public class FreestyleClassesFragment extends BaseFragment implements Observer {

  @Override
  public int getLayoutId() {
    return R.layout.fragment_freestyles;
  }

  private FreestyleClassAdapter adapter;
  private RecyclerView recyclerView;
  List<YogaClass> classes;

  private YogaRepository dataManager;

  @Override
  public String getScreenName() {
    return "FreestylesScreen";
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    dataManager = component.getYogaRepository();
    recyclerView = (RecyclerView) view.findViewById(R.id.freestyleClassesView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    // The adapter starts empty and is filled when observeUserProgress emits.
    adapter = new FreestyleClassAdapter(this, new ArrayList<>(0), null);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new SpacingItemDecoration(
        getActivity().getApplicationContext(),
        1
    ));

    YogaDao dao = component.getYogaDao();
    // Loaded once per view creation and reused on every progress emission.
    classes = dao.getAllClasses();

    // Held as a view subscription, so onDestroyView unsubscribes it and no emission reaches the
    // adapter after the view is gone.
    addViewSubscription(dataManager.observeUserProgress().subscribe(new Action1<UserProgress>() {
      @Override
      public void call(UserProgress userProgress) {
        adapter.setSubscription(userProgress);
        adapter.setClasses(classes);
        adapter.notifyDataSetChanged();
      }
    }));

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    UnlockEventBus.getInstance().addObserver(this);
  }

  @Override
  public void onStop() {
    // Removed before super.onStop, which clears the stop subscriptions, so no new delayed open can
    // be queued after that clear has run.
    UnlockEventBus.getInstance().deleteObserver(this);
    super.onStop();
  }

  @Override
  public void update(Observable o, Object arg) {
    Timber.d("FreestylesFragment observer update called. yay!");
    // The bus argument is assumed to be a CountedItem; any other type fails this cast.
    final CountedItem countedItem = (CountedItem) arg;
    // Putting the constant first also treats a null name as no match.
    if ("class".equals(countedItem.getName())) {
      // The 500 ms wait runs on the computation scheduler, and the result returns to the main
      // thread before the activity is touched; getCount is handed to openProgram as the program to
      // open.
      addStopSubscription(
          Single.just(true)
              .delay(500, TimeUnit.MILLISECONDS)
              .subscribeOn(Schedulers.computation())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Boolean>() {
                @Override public void call(Boolean success) {
                  ((HomeActivity) getActivity()).openProgram(countedItem.getCount());
                }
              }));
    }
  }
}
