/*
 * Shows the week-by-week agenda calendar. On view creation it loads the agenda list off the main
 * thread, groups it into weeks, and picks the current week and a date inside it. It then draws
 * that day's entries as boxes positioned by start time and duration. currentWeekIndex, currentDate
 * and weeks are shared by the week buttons, the date clicks and refreshDay, so each handler
 * updates the index and date first and then redraws. Tapping an entry opens a details screen when
 * the fragment was started with NOT_VISIT, and a dialog otherwise.
 */
package com.capgemini.edge.capgeminiengagement.fragments.visit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaDetails;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository;
import com.capgemini.edge.capgeminiengagement.helpers.WeekScrollListener;
import com.capgemini.edge.capgeminiengagement.views.content.CalendarAgendaEntry;
import com.capgemini.edge.capgeminiengagement.views.dialog.AgendaDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Agendas;
import unnamed.BaseFragment;
import unnamed.UiUtils;
import unnamed.WeekAdapter;
import unnamed.WeekGroup;

public class FragmentAgenda extends BaseFragment
		implements CalendarAgendaEntry.AgendaEntryListener {

	/**
	 * The full loaded list; null until the repository call succeeds.
	 */
	List<Agenda> agendas;
	private CompositeDisposable disposables = new CompositeDisposable();

  @BindView(R.id.monthName)
  TextView monthName;

  @BindView(R.id.weekView)
  RecyclerView recycleWeekView;

  @BindView(R.id.agendaEntries)
  FrameLayout agendaEntriesView;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  @BindView(R.id.wrapperMonthName)
  RelativeLayout wrapperMonthName;

  @BindView(R.id.wrapperDayNames)
  LinearLayout wrapperDayNames;

  @BindView(R.id.wrapperContent)
  LinearLayout content;

  @BindView(R.id.next_week_btn)
  ImageButton nextWeekBtn;

  @BindView(R.id.previous_week_btn)
  ImageButton previousWeekBtn;

  @BindView(R.id.scrollAgenda)
  NestedScrollView scrollAgenda;

  @BindView(R.id.sep1)
  View sep1;

  @BindView(R.id.sep3)
  View sep3;

  ArrayList<WeekGroup> weeks;
  Date currentDate;
  WeekAdapter weekAdapter;
  Unbinder binder;
  /**
   * -1 until agenda data is applied, which keeps both week buttons inactive and hidden.
   */
  private int currentWeekIndex = -1;
  private Agenda selectedAgenda;
  /**
   * Read from the NOT_VISIT argument; it decides the entry label text and whether a tap opens an
   * activity or a dialog.
   */
  private boolean notVisit;
  /**
   * The earliest-starting entry drawn for the current day, used as the scroll target.
   */
  CalendarAgendaEntry topEntry;

  @Override
  @SuppressLint("CheckResult")
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_agenda, container, false);
    // Fills the @BindView fields; binder is kept so onDestroyView can release them.
    binder = ButterKnife.bind(this, rootView);

    Bundle args = getArguments();
    if (args != null) {
      notVisit = args.getBoolean("NOT_VISIT", false);
      selectedAgenda = (Agenda) args.getSerializable("AGENDA");
    }
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);

    recycleWeekView.setLayoutManager(layoutManager);

    SnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recycleWeekView);

    // Reports snapped page changes from the horizontal week strip to onWeekPageSelected.
    recycleWeekView.addOnScrollListener(
      new WeekScrollListener(snapHelper, WeekScrollListener.ScrollMode.NOTIFY_ON_SCROLL, this::onWeekPageSelected));

    new UiUtils(getActivity())
        .applyBoldFont(monthName);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After unbind the view fields are null, so pending subscriptions are cleared as well and no
    // callback reaches the released views. clear, unlike dispose, leaves the container usable when
    // the view is created again.
    binder.unbind();
    if (!disposables.isDisposed()) {
      disposables.clear();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadAgenda();
  }

  private void loadAgenda() {
    showProgress();

    AgendaRepository repo = new AgendaRepository();

    // Loads on the io scheduler and delivers on the main thread, because both handlers touch
    // views. On error only the progress bar is hidden.
    disposables.add(repo.getAgendaList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onAgendaLoaded, throwable -> hideProgress()));
  }

  private void onAgendaLoaded(List agendas) {
    this.agendas = agendas;

    applyAgendaData();

    // When opened for a given agenda outside a visit, opens the details screen for each loaded
    // entry whose id matches the passed one.
    if (selectedAgenda != null && notVisit) {
      Context context = getContext();
      for (Agenda agenda : (List<Agenda>) agendas) {
        boolean eventId = agenda.getIdAgendaEntry().equals(selectedAgenda.getIdAgendaEntry());
        if (eventId && context != null) {
          startActivity(ActivityAgendaDetails.createIntent(context, agenda));
        }
      }
    }
  }

  private void onDateSelected(Date date) {
    currentDate = date;

    weekAdapter.setSelectedDate(date, currentWeekIndex);
    refreshDay();
  }

  private void onWeekPageSelected(int position) {
    if (!weeks.isEmpty()) {
      WeekGroup week = weeks.get(currentWeekIndex);
      monthName.setText(Agendas.formatLongDate(week.startDate));
    }
  }

  private void scrollToTopEntry() {
    // Scrolls so the earliest entry sits 80 dp below the top of the scroll view.
    scrollAgenda.smoothScrollTo(0, topEntry.getTop() - UiUtils.dpToPx(getActivity(), 80));
  }

  private void layoutEntries(List agendas) {
    // Each group is a list of columns, and list j holds the entries drawn in column j of that
    // group.
    List<List<List<Agenda>>> groups = Agendas.groupOverlapping(agendas);

    // Minutes in a day, so the first entry always becomes the initial topEntry.
    int hMax = 1440;
    Slide slide = new Slide(Gravity.RIGHT);
    TransitionManager.beginDelayedTransition(agendaEntriesView, slide);


    for (List<List<Agenda>> group : groups) {
      String text = "";
      for (int j = 0; j < group.size(); j++) {
        for (Agenda entry : group.get(j)) {
          int durationMinutes = Agendas.durationMinutes(entry);
          // The scale is 80 dp per hour, with integer division. For example, a 45-minute entry
          // gets 80*45/60 = 60 dp, and one starting at 9:30 (570 minutes) gets y = 20 + 570*80/60
          // = 780 dp.
          int height = UiUtils.dpToPx(getActivity(), 80 * durationMinutes / 60);
          int dayMinutes = Agendas.minutesOfDay(entry);
          // Overlapping entries share the container width equally. The box is 4 px narrower than
          // its column and offset by 2 px, leaving a gap between neighbours.
          int columnWidth = agendaEntriesView.getWidth() / group.size();
          int x = columnWidth * j;
          int y = UiUtils.dpToPx(getActivity(), 20 + dayMinutes * 80 / 60);

          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(columnWidth - 4, height);
          lp.setMargins(x + 2, y, 0, 0);

          CalendarAgendaEntry item = new CalendarAgendaEntry(getActivity());
          item.setLayoutParams(lp);
          item.setEntry(entry);
          item.setOnEventListener(this);

          // Entries shorter than 15 minutes get no subject text.
          if (durationMinutes >= 15) {
            String value = entry.getSubject();
            text = notVisit ? entry.getTitle() : Agendas.firstLine(value);
            item.setSubject(text);
          }

          if (dayMinutes < hMax) {
            hMax = dayMinutes;
            topEntry = item;
          }

          agendaEntriesView.addView(item);
        }
      }
    }
    // Posted so the scroll runs after the newly added entries have been laid out and
    // topEntry.getTop() is meaningful.
    scrollAgenda.post(this::scrollToTopEntry);
  }

  private void applyAgendaData() {
    // Without data the calendar views stay hidden.
    if (agendas == null || agendas.size() == 0) {
      return;
    }

    showCalendarViews();
    applyBackground();

    weeks = Agendas.groupByWeek(agendas);
    if (weeks.isEmpty()) {
      return;
    }

    // Starts on the week holding today as decided by Agendas, selecting the start date of that
    // week's latest agenda.
    currentWeekIndex = Agendas.indexOfCurrentWeek(weeks);
    WeekGroup week = weeks.get(currentWeekIndex);
    currentDate = Agendas.latestAgenda(week.agendas).getStartDate();

    updateDayNames();
    updateNavigationButtons();

    // Built only here, after weeks exists, and the adapter is reused by later date and week
    // changes.
    weekAdapter = new WeekAdapter(getActivity(), weeks, currentDate);
    weekAdapter.setOnDateClickListener(this::onDateSelected);
    recycleWeekView.setAdapter(weekAdapter);

    hideProgress();
    scrollAgenda.setVisibility(View.VISIBLE);
    refreshDay();
  }

  private void showCalendarViews() {
    wrapperMonthName.setVisibility(View.VISIBLE);
    recycleWeekView.setVisibility(View.VISIBLE);
    wrapperDayNames.setVisibility(View.VISIBLE);
    sep1.setVisibility(View.VISIBLE);
    sep3.setVisibility(View.VISIBLE);
  }

  /**
   * Redraws the selected day: it updates the heading and the highlighted date, clears the old
   * entry boxes, and lays out the agendas of currentDate. Nothing is drawn when no week contains
   * that date.
   */
  private void refreshDay() {
    monthName.setText(Agendas.formatLongDate(currentDate));
    weekAdapter.setSelectedDate(currentDate, currentWeekIndex);

    agendaEntriesView.removeAllViews();

    WeekGroup selectedWeek = Agendas.findContaining(weeks, currentDate);
    if (selectedWeek == null) {
      return;
    }

    layoutDay(selectedWeek.getAgendasForDate(currentDate));
  }

  private void layoutDay(List<Agenda> agendas) {
    // Posted so the container's width, used for column widths, comes from a laid-out view.
    agendaEntriesView.post(() -> layoutEntries(agendas));
  }

  @OnClick(R.id.next_week_btn)
  void onNextWeekClick() {
    // Moves forward only from a valid index that is not the last week. This guard and
    // updateNavigationButtons use the same bounds.
    if (currentWeekIndex >= 0 && currentWeekIndex < weeks.size() - 1) {
      currentWeekIndex++;
      currentDate = Agendas.latestAgenda(weeks.get(currentWeekIndex).agendas).getStartDate();

      updateDayNames();
      refreshDay();
      updateNavigationButtons();
    }
  }

  @OnClick(R.id.previous_week_btn)
  void onPreviousWeekClick() {
    // Index 0 and the unloaded state -1 both stop here.
    if (currentWeekIndex <= 0) {
      return;
    }

    currentWeekIndex--;
    currentDate = Agendas.latestAgenda(weeks.get(currentWeekIndex).agendas).getStartDate();

    updateDayNames();
    refreshDay();
    updateNavigationButtons();
  }

  private void updateNavigationButtons() {
    // INVISIBLE rather than GONE keeps the month header layout fixed when a button hides.
    previousWeekBtn.setVisibility(currentWeekIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
    nextWeekBtn.setVisibility(currentWeekIndex < weeks.size() - 1 && currentWeekIndex >= 0 ? View.VISIBLE :
        View.INVISIBLE);
  }

  private void updateDayNames() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(currentDate);
    // Moves the calendar back to the locale's first day of the week, so the seven labels start
    // there.
    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

    SimpleDateFormat formatter = new SimpleDateFormat("E", Locale.ENGLISH);
    UiUtils uiUtils = new UiUtils(getActivity());
    for (int i = 1; i < 8; i++) {
      // Looks up the labels wd1 to wd7 by resource name rather than by binding.
      TextView day = (TextView) rootView.findViewById(
          getResources().getIdentifier("wd" + i, "id", getActivity().getPackageName()));
      uiUtils.applyBoldFont(day);
      // The English short day name cut to its first letter, for example "Mon" becomes "M".
      day.setText(formatter.format(cal.getTime()).substring(0, 1));
      // The Calendar constants 1 and 7 are Sunday and Saturday, so weekend labels get the
      // secondary text colour.
      if (cal.get(Calendar.DAY_OF_WEEK) == 1 || cal.get(Calendar.DAY_OF_WEEK) == 7) {
        day.setTextColor(ContextCompat.getColor(getActivity(), R.color.textSecondary));
      }
      cal.add(Calendar.DAY_OF_WEEK, 1);
    }
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  private void applyBackground() {
    content.setBackground(UserInfo.getInstance().getPrimaryColor());
  }

  @Override
  public void onEntrySelected(Agenda entry) {
    Context context = getContext();
    // Returns when the fragment is no longer attached to a context.
    if (context == null) {
      return;
    }
    if (notVisit) {
      startActivity(ActivityAgendaDetails.createIntent(context, entry));
    } else {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
      new AgendaDialog(builder, R.color.alertText)
              .showAgenda(entry.getStartDate(),
                      Agendas.formatTime(entry.getStartDate()),
                      Agendas.formatTime(entry.getEndDate()),
                      entry.getLocation().getValue(),
                      entry.getType().getValue(),
                      entry.getSubject());
    }
  }
}
