/*
 * Main screen that shows the vehicles of a chosen company in a two-column grid, with a company
 * spinner, a navigation drawer and a toolbar search field that filters the grid. On start it
 * requests the company list. The companies callback fills the spinner and selects the remembered
 * company, and each selection either shows the vehicles already stored on that company or requests
 * them. Each service call passes a numeric code to startServiceCall, and onTokenRefreshFinished
 * uses that code to repeat the call. Flags let onStart repeat requests that onStop cancelled, and
 * vehiclesLoading with selectedCompanyIndex allow one vehicles request at a time and record which
 * company its result belongs to.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.adapters.AdapterVehicles;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Company;
import com.solvatec.android.smartlink.model.DrawerItem;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.companies.CompaniesResult;
import com.solvatec.android.smartlink.services.companies.CompaniesTask;
import com.solvatec.android.smartlink.services.usermanager.logout.LogoutResult;
import com.solvatec.android.smartlink.services.usermanager.logout.LogoutTask;
import com.solvatec.android.smartlink.services.usermanager.updatetac.UpdateTacResult;
import com.solvatec.android.smartlink.services.usermanager.updatetac.UpdateTacTask;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesResult;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesTask;

import java.util.ArrayList;

import unnamed.ConfirmDialogFragment;
import unnamed.DrawerItemClickListener;
import unnamed.MarginItemDecoration;
import unnamed.CompanySpinnerAdapter;
import unnamed.TacErrorDialog;
import unnamed.DrawerMenuAdapter;
import unnamed.TaskCallbacks;
import unnamed.TaskCallback;
import unnamed.EventLogger;
import unnamed.VehicleCache;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.TacDialogListener;
import unnamed.VehicleSelectListener;
import unnamed.LogoutListener;

public class ActivityMain extends BaseActivity implements AdapterView.OnItemSelectedListener, DrawerItemClickListener,
		LogoutListener, TacDialogListener, VehicleSelectListener, TaskCallbacks {

	/**
	 * Bound by ButterKnife.bind in onCreate, so these views are null before that call.
	 */
	@BindView(R.id.activity_main_drawer_layout) DrawerLayout activity_main_drawer_layout;
	@BindView(R.id.activity_main_drawer_listview) ListView activity_main_drawer_listview;
	@BindView(R.id.activity_main_recycler_view_vehicles) RecyclerView activity_main_recycler_view_vehicles;
	@BindView(R.id.activity_main_textview_empty_vehicle_list) TextView activity_main_textview_empty_vehicle_list;
	@BindView(R.id.activity_main_relativelayout_spinner) RelativeLayout activity_main_relativelayout_spinner;
	@BindView(R.id.activity_main_spinner) Spinner activity_main_spinner;
	@BindView(R.id.activity_main_spinner_imageview_drop_down) ImageView activity_main_spinner_imageview_drop_down;
	/**
	 * The lambda callbacks only forward each task result to its handler method.
	 */
	private final TaskCallback<UpdateTacResult> updateTacCallback = (result) -> {
		onUpdateTacResult(result);
	};
	private final TaskCallback<LogoutResult> logoutCallback = (result) -> {
		onLogoutResult(result);
	};
	/**
	 * Stores the companies in the session, fills the spinner, then selects the remembered company.
	 */
	private final TaskCallback<CompaniesResult> companiesCallback = new TaskCallback<CompaniesResult>() {
		@Override
		public void onResult(CompaniesResult result) {
			MainApplication.session.setCompanyList(result.getCompanyArrayList());
			CompanySpinnerAdapter spinnerAdapter = new CompanySpinnerAdapter(ActivityMain.this, MainApplication.session.getCompanyList());
			activity_main_spinner.setAdapter(spinnerAdapter);
			activity_main_spinner.setOnItemSelectedListener(ActivityMain.this);
			int lastIndex = Preferences.getInstance(ActivityMain.this).getLastCompany();
			// A saved index past the list end falls back to the first company, e.g. saved 5 with 3
			// companies gives 0.
			if (lastIndex >= result.getCompanyArrayList().size()) {
				lastIndex = 0;
			}
			// The session index is set before setSelection so that onStart and refresh use the
			// restored company.
			MainApplication.session.setSelectedCompanyIndex(lastIndex);
			activity_main_spinner.setVisibility(View.VISIBLE);
			activity_main_spinner_imageview_drop_down.setVisibility(View.VISIBLE);
			// vehiclesReady stays false until a vehicles result or service error sets it true, so
			// a later onStart requests vehicles if none have arrived.
			vehiclesReady = false;
			activity_main_spinner.setSelection(lastIndex);
		}
	};
	private final TaskCallback<VehiclesResult> vehiclesCallback = (result) -> {
		onVehiclesResult(result);
	};
	/**
	 * Restored by tag in onCreate so a dialog that survives recreation gets its callbacks again.
	 */
	public ConfirmDialogFragment confirmDialog;
	AppCompatEditText searchEditText;
	ImageButton searchButton;
	AdapterVehicles vehiclesAdapter;
	ActionBarDrawerToggle drawerToggle;
	LogoutTask logoutTask;
	CompaniesTask companiesTask;
	VehiclesTask vehiclesTask;
	UpdateTacTask updateTacTask;
	TacErrorDialog tacErrorDialog;
	//Flags
	boolean searchVisible = false;
	/**
	 * Set when onStart requests companies; onStop resets it if the task is still running, so the
	 * next onStart requests them again.
	 */
	boolean companiesLoaded = false;
	/**
	 * False means onStart must request vehicles for the session's selected company; it starts
	 * true, so the first onStart does not.
	 */
	boolean vehiclesReady = true;
	/**
	 * When false, onStart sends the TAC update.
	 */
	boolean tacChecked = true;
	/**
	 * Company whose vehicles result is stored, retried after a token refresh and opened on the
	 * map; it can lag the session index while a request loads.
	 */
	int selectedCompanyIndex = 0;
	/**
	 * True from the start of a vehicles task until its result, a service error, onStop or a token
	 * refresh; while true, new vehicles requests are dropped.
	 */
	boolean vehiclesLoading = false;

	// ------------------------------------------------------------------------
	// Search logic handling
	// ------------------------------------------------------------------------

	/**
	 * Closes the search view and restores the toolbar to its original state.
	 */
	private void closeSearch(final boolean clearText, final boolean hideKeyboard, final boolean showSearchButton) {
		// Cleared at once, not after the animation, so a navigation click during the slide toggles
		// the drawer.
		searchVisible = false;
		EventLogger.logEvent(getClass().getSimpleName(), "close_search");
		// The cleanup waits for the 250 ms slide to end so the field stays visible while it moves
		// out.
		YoYo.with(Techniques.SlideOutRight).duration(250).withListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Currently unused
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Puts back the drawer icon that showSearch replaced with the back arrow.
				syncDrawerState();

				// Clearing search text (Optional)
				if (clearText) {
					// Emptying the text fires onTextChanged with count below before, which
					// restores the vehicle list.
					searchEditText.setText("");
				}

				// Hiding keyboard (Optional)
				if (hideKeyboard) {
					closeKeyboard(searchEditText);
				}

				// Hiding search edit text
				searchEditText.setVisibility(View.GONE);

				// Showing search button (Optional)
				if (showSearchButton) {
					searchButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				// Currently unused
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				// Currently unused
			}
		}).playOn(searchEditText);
	}

	/**
	 * Restores the drawer navigation icon and syncs the drawer toggle state.
	 */
	private void syncDrawerState() {
		// Exceptions are printed and swallowed, so a failure leaves the icon unchanged.
		try {
			toolbar.setNavigationIcon(R.drawable.svg_drawer_icon);
			drawerToggle.syncState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 refreshes the existing grid items; other codes are ignored.
		switch (requestCode) {
			case 100: {
				if (vehiclesAdapter != null) {
					vehiclesAdapter.notifyDataSetChanged();
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	// ------------------------------------------------------------------------
	// Life cycle related methods
	// ------------------------------------------------------------------------

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this activity.
		this.moveTaskToBack(true);
	}

	/**
	 * Handles click events on the spinner drop down symbol.
	 */
	public void onClickDropDownClick(View view) {
		EventLogger.logEvent(getClass().getSimpleName(), "open_company_spinner");
		// Opens the spinner's drop-down, so the arrow image acts as part of the spinner.
		activity_main_spinner.performClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// When redirectedToSplash is set, only the views are bound and all other setup is skipped.
		if (!redirectedToSplash) {
			// The spinner stays hidden until the companies callback shows it.
			activity_main_spinner.setVisibility(View.GONE);
			activity_main_spinner_imageview_drop_down.setVisibility(View.GONE);
			String[] drawerTitles = getResources().getStringArray(R.array.drawer_array);
			ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
			// Item order must match onDrawerItemSelected: 0 map, 1 change password, 2 sign out;
			// drawer_array needs at least three titles.
			drawerItems.add(new DrawerItem(drawerTitles[0], R.drawable.selector_map));
			drawerItems.add(new DrawerItem(drawerTitles[1], R.drawable.selector_change_password));
			drawerItems.add(new DrawerItem(drawerTitles[2], R.drawable.selector_logout));
			activity_main_drawer_listview.setAdapter(new DrawerMenuAdapter(this, drawerItems, this));
			drawerToggle = new ActionBarDrawerToggle(this, activity_main_drawer_layout, R.string.drawer_open, R.string.drawer_closed) {
				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					invalidateOptionsMenu();
				}

				@Override
				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					invalidateOptionsMenu();
				}
			};
			activity_main_drawer_layout.addDrawerListener(drawerToggle);
			toolbar.setNavigationIcon(R.drawable.svg_drawer_icon);
			// A navigation click closes the search when it is open, otherwise toggles the drawer.
			toolbar.setNavigationOnClickListener(view -> {
				onNavigationClick(view);
			});
			searchEditText = toolbar.findViewById(R.id.activity_base_toolbar_edittext);
			searchButton = toolbar.findViewById(R.id.activity_base_toolbar_imagebutton);
			searchButton.setImageResource(R.drawable.svg_search);
			toolbarTitle.setText(R.string.main_view);
			toolbarTitle.setVisibility(View.GONE);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSearch();
				}
			});

			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
					// No need to implement this method
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					// Fewer characters than were replaced means text was removed, e.g. deleting
					// one character gives before 1 and count 0; restoreVehicles then runs before
					// the new filter.
					if (count < before) {
						if (vehiclesAdapter != null) {
							vehiclesAdapter.restoreVehicles();
							VehicleCache.getInstance(ActivityMain.this).saveVehicles(vehiclesAdapter.getFilteredVehicles());
						}
					}
					if ((charSequence != null) && (vehiclesAdapter != null)) {
						filterVehicles(charSequence.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// No need to implement this method
				}
			});
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					// The Done key closes the search but keeps the text, so the filter stays
					// applied.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						closeSearch(false, true, true);
						return true;
					}
					return false;
				}
			});
			activity_main_recycler_view_vehicles.setHasFixedSize(true);
			int margin = (int) getResources().getDimension(R.dimen.margin);
			activity_main_recycler_view_vehicles.addItemDecoration(new MarginItemDecoration(margin));
			// Two columns per row.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
			activity_main_recycler_view_vehicles.setLayoutManager(gridLayoutManager);
			searchEditText.setOnFocusChangeListener((view, hasFocus) -> {
				onSearchFocusChange(view, hasFocus);
			});
			// Finds the confirm dialog by the tag showSignOutDialog uses and reattaches its
			// callbacks.
			restoreConfirmDialog();
			// Showing the TAC dialog (If needed)
			if (MainApplication.session.getUserTac() != null && !MainApplication.session.getUserTac().isAccept_tac()) {
				showTacDialog();
			}
		}
	}

	private void onNavigationClick(View view) {
		// While the search is open the icon is the back arrow, so a click closes the search and
		// clears the query.
		if (searchVisible) {
			closeSearch(true, true, true);
		} else {
			if (activity_main_drawer_layout.isDrawerOpen(Gravity.LEFT)) {
				EventLogger.logEvent(getClass().getSimpleName(), "closed_drawer");
				activity_main_drawer_layout.closeDrawer(Gravity.LEFT, true);
			} else {
				EventLogger.logEvent(getClass().getSimpleName(), "open_drawer");
				activity_main_drawer_layout.openDrawer(Gravity.LEFT, true);
			}
		}
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		Company selectedCompany = (Company) parent.getItemAtPosition(position);
		EventLogger.logEvent(getClass().getSimpleName(), "company_selected (" + selectedCompany.getNombre() + ")");
		// The position is saved in the preferences and the session so later starts and refreshes
		// reuse it.
		Preferences.getInstance(this).setLastCompany(position);
		MainApplication.session.setSelectedCompanyIndex(position);
		// A vehicles request still loading keeps the index its result is stored under.
		if (!vehiclesLoading) {
			selectedCompanyIndex = position;
		}
		// Null vehicles means the company was never fetched; an empty list counts as fetched and
		// shows the empty label.
		if (MainApplication.session.getCompanyList().get(position).getVehicles() == null) {
			//Requesting vehicles
			requestVehicles(position);
		} else {
			//Register the adapters and notify
			showVehicles(position);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		//Currently unused
	}

	private void onSearchFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			openKeyboard(searchEditText);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle after state restoration so the icon matches whether the drawer is open.
		drawerToggle.syncState();
	}

	public void onRefreshClick(View view) {
		EventLogger.logEvent(getClass().getSimpleName(), "refresh_button_pressed");
		// Refresh does nothing until companies are loaded, and it refetches even when vehicles are
		// already stored.
		if (MainApplication.session.getCompanyList() != null) {
          requestVehicles(MainApplication.session.getSelectedCompanyIndex());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is set before the request so a repeated onStart does not start a second
		// companies call.
		if (!companiesLoaded) {
			companiesLoaded = true;
			requestCompanies();
		}
		if (!vehiclesReady) {
			vehiclesReady = true;
			requestVehicles(MainApplication.session.getSelectedCompanyIndex());
		}
		if (!tacChecked) {
			tacChecked = true;
			requestUpdateTac();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Logout is cancelled but not repeated; the companies and vehicles flags are reset so the
		// next onStart reissues those calls.
		if (logoutTask != null && logoutTask.isRunning()) {
			logoutTask.cancel(true);
		}
		if (companiesTask != null && companiesTask.isRunning()) {
			companiesLoaded = false;
			companiesTask.cancel(true);
		}
		if (vehiclesTask != null && vehiclesTask.isRunning()) {
			vehiclesReady = false;
			// Clearing vehiclesLoading keeps the request from onStart from being dropped as a
			// duplicate.
			vehiclesLoading = false;
			vehiclesTask.cancel(true);
		}
	}

	@Override
	public void onTacAccepted() {
		requestUpdateTac();
	}

	@Override
	public void onTacDeclined(String informativeMessage) {
		// Nothing to do here
	}

	@Override
	public void onCancelClick() {
		// Cancelling the TAC dialog logs the user out.
		Toast.makeText(this, "Cancelado!", Toast.LENGTH_SHORT).show();
		requestLogout();
	}

	@Override
	public void onVehicleCountChanged(final int count) {
		// The adapter reports its item count, which drives the empty label and the spinner row.
		updateEmptyState(count);
	}

	@Override
	public void onTokenRefreshFinished() {
		super.onTokenRefreshFinished();
		// Codes match those the request methods pass to startServiceCall: 8 companies, 10
		// vehicles, 2 logout, 12 TAC.
		switch (pendingServiceCode) {
			case 8:
				requestCompanies();
				break;
			case 10:
				// The interrupted request never finished, so the loading flag is cleared before
				// retrying for the stored company.
				vehiclesLoading = false;
				requestVehicles(selectedCompanyIndex);
				break;
			case 2:
				requestLogout();
				break;
			case 12:
				requestUpdateTac();
				break;
		}
	}

	@Override
	public void onVehicleClick(Vehicle vehicle) {
		openVehicleDetail(vehicle);
	}

	@Override
	public void onLogoutConfirmed(String value) {
		EventLogger.logEvent(getClass().getSimpleName(), "logout_confirmation");
		requestLogout();
	}

	/**
	 * Calls companies service.
	 */
	private void requestCompanies() {
		// When startServiceCall returns false no task is created.
		if (startServiceCall(8)) {
			companiesTask = new CompaniesTask(this);
			companiesTask.showLoader = true;
			companiesTask.setCallback(companiesCallback);
			companiesTask.execute();
		}
	}

	/**
	 * Calls logout service.
	 */
	private void requestLogout() {
		if (startServiceCall(2)) {
			logoutTask = new LogoutTask(this);
			logoutTask.setCallback(logoutCallback);
			logoutTask.execute();
		}
	}

	/**
	 * Calls update TAC service.
	 */
	private void requestUpdateTac() {
		if (startServiceCall(12)) {
			updateTacTask = new UpdateTacTask(this);
			updateTacTask.setCallback(updateTacCallback);
			updateTacTask.execute();
		}
	}

	/**
	 * Handles the result of the TAC update.
	 */
	private void onUpdateTacResult(UpdateTacResult updateTacResult) {
		Toast.makeText(this, updateTacResult.msg, Toast.LENGTH_LONG).show();
	}

	private void onLogoutResult(LogoutResult logoutResult) {
		// Any logout result clears the preferences and returns to the splash screen.
		Preferences.getInstance(this).clear(true);
		redirectToSplash();
	}

	/**
	 * Calls all vehicles for a specific company service.
	 *
	 * @param companyIndex to be used to obtain its related vehicles.
	 */
	private void requestVehicles(final int companyIndex) {
		// Both the grid and the empty label stay hidden until showVehicles runs.
		activity_main_recycler_view_vehicles.setVisibility(View.GONE);
		activity_main_textview_empty_vehicle_list.setVisibility(View.GONE);
		// The result and any token-refresh retry are stored under this index, which a request still
		// loading keeps. companyIndex must be within the company list.
		if (!vehiclesLoading) {
			selectedCompanyIndex = companyIndex;
		}
		if (startServiceCall(10)) {
			// A request made while one is loading is dropped, and so is one with no companies.
			if (!vehiclesLoading && companyIndex < MainApplication.session.getCompanyList().size()) {
				vehiclesLoading = true;
				vehiclesTask = new VehiclesTask(this);
				vehiclesTask.showLoader = true;
				vehiclesTask.setCallback(vehiclesCallback);
				// Starting the task
				vehiclesTask.execute(MainApplication.session.getCompanyList().get(companyIndex).getId());
			}
		}
	}

	@Override
	public void handleServiceError(Object error) {
		super.handleServiceError(error);
		// Any service error clears loading and marks vehicles ready, so new requests are accepted
		// and onStart does not repeat.
		vehiclesLoading = false;
		vehiclesReady = true;
	}

	private void onVehiclesResult(VehiclesResult vehiclesResult) {
		vehiclesReady = true;
		ArrayList<Vehicle> vehicles = vehiclesResult.getVehicles();
		// Stored under selectedCompanyIndex, not the current spinner position, e.g. switching from
		// company 0 to 2 while 0 loads stores and shows company 0's vehicles.
		MainApplication.session.getCompanyList().get(selectedCompanyIndex).setVehicles(vehicles);
		vehiclesLoading = false;
		showVehicles(selectedCompanyIndex);
	}

	/**
	 * Filters the vehicles list using the given query.
	 *
	 * @param query text used to filter vehicle list.
	 */
	public void filterVehicles(String query) {
		if ((query != null) && (vehiclesAdapter != null)) {
			// Leading and trailing spaces are trimmed before filtering.
			vehiclesAdapter.getFilter().filter(query.trim());
		}
	}

	private void openChangePassword() {
		startActivity(new Intent(this, ActivityChangePassword.class));
	}

	/**
	 * Updates the empty state based on the items count.
	 *
	 * @param count updated items count.
	 */
	private void updateEmptyState(int count) {
		// Zero shows the empty label and hides the spinner row; any other count caches the
		// adapter's vehicles and shows the row.
		if (count == 0) {
			activity_main_textview_empty_vehicle_list.setVisibility(View.VISIBLE);
			activity_main_relativelayout_spinner.setVisibility(View.GONE);
		} else {
			//Updates cache
			VehicleCache.getInstance(this).saveVehicles(vehiclesAdapter.getVehicles());
			//Showing the spinner again after the vehicles have been loaded.
			activity_main_relativelayout_spinner.setVisibility(View.VISIBLE);
			activity_main_textview_empty_vehicle_list.setVisibility(View.GONE);
		}
	}

	private void restoreConfirmDialog() {
		confirmDialog = (ConfirmDialogFragment) fragmentManager.findFragmentByTag("DialogFragmentPositiveNegative");
		if (confirmDialog != null) {
			confirmDialog.restoreCallbacks();
		}
	}

	private void showVehicles(int position) {
		// Requires a non-null, non-empty list; each call caches it and builds a new adapter, and
		// the search button appears only when there are vehicles.
		if ((MainApplication.session.getCompanyList().get(position).getVehicles() != null) && (MainApplication.session.getCompanyList().get(position).getVehicles().size() > 0)) {
			VehicleCache.getInstance(this).saveVehicles(MainApplication.session.getCompanyList().get(position).getVehicles());
			vehiclesAdapter = new AdapterVehicles(MainApplication.session.getCompanyList().get(position).getVehicles(), this, this);
			activity_main_recycler_view_vehicles.setAdapter(vehiclesAdapter);
			searchButton.setVisibility(View.VISIBLE);
			activity_main_textview_empty_vehicle_list.setVisibility(View.GONE);
			activity_main_recycler_view_vehicles.setVisibility(View.VISIBLE);
		} else {
			activity_main_recycler_view_vehicles.setVisibility(View.GONE);
			// Showing empty label
			activity_main_textview_empty_vehicle_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the back arrow as the navigation icon.
	 */
	private void showBackIcon() {
		try {
			toolbar.setNavigationIcon(R.drawable.svg_back_arrow);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the search view and hides the search button.
	 */
	private void showSearch() {
		EventLogger.logEvent(getClass().getSimpleName(), "show_search");
		searchVisible = true;
		// The field is made visible before the slide-in so the animation has something to show;
		// the back icon makes navigation close the search.
		searchEditText.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		showBackIcon();
		searchEditText.requestFocus();
		YoYo.with(Techniques.SlideInRight).withListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Currently unused
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Currently unused
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				// Currently unused
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				// Currently unused
			}
		}).duration(250).playOn(searchEditText);
	}

	private void showSignOutDialog() {
		confirmDialog = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DialogClass", "DialogFragmentPositiveNegative");
		confirmDialog.setArguments(bundle);
		confirmDialog.setListener(ActivityMain.this);
		confirmDialog.show(fragmentManager, "DialogFragmentPositiveNegative");
	}

	/**
	 * Shows the modal dialog that warns user about app's Terms and Conditions.
	 */
	public void showTacDialog() {
		tacErrorDialog = new TacErrorDialog();
		Bundle bundle = new Bundle();
		// Reads the URL from the session TAC, so the session must hold TAC data when this is
		// called.
		bundle.putString("url", MainApplication.session.getUserTac().getUrl());
		tacErrorDialog.setArguments(bundle);
		tacErrorDialog.setListener(ActivityMain.this);
		tacErrorDialog.show(fragmentManager, "DialogError");
	}

	/**
	 * Handles the selected drawer item and closes the drawer.
	 *
	 * @param drawerPosition position of the selected drawer item.
	 */
	@Override
	public void onDrawerItemSelected(int drawerPosition) {
		switch (drawerPosition) {
			case 0:
				EventLogger.logEvent(getClass().getSimpleName(), "selected_map");
				// The map opens for selectedCompanyIndex, which can differ from the spinner while
				// vehicles load.
				openMap(selectedCompanyIndex);
				break;
			case 1:
				EventLogger.logEvent(getClass().getSimpleName(), "selected_password");
				openChangePassword();
				break;
			case 2:
				EventLogger.logEvent(getClass().getSimpleName(), "selected_sign_out");
				showSignOutDialog();
				break;
		}
		// The drawer closes after any position, including positions with no case.
		activity_main_drawer_layout.closeDrawer(Gravity.LEFT, true);
	}
}
