/*
 * Shows a list of static content items whose kind comes from the "PARAMETER_TYPE" intent extra.
 * onCreate sets the layout and menu, then initContent picks the toolbar title for that kind, finds
 * the list view and starts an asynchronous load. The result is bound to the list on the main
 * thread through StaticContentAdapter. The single subscription is kept in a field so onDestroy can
 * dispose it.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.widget.ListView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.repository.StaticContentRepository;
import com.capgemini.edge.capgeminiengagement.helpers.StaticContentType;

import java.util.List;

import unnamed.StaticContentAdapter;

public class ActivityStaticContent extends ActivityBaseMenu {

	private ListView listView;

	private Disposable subscription;
	
	private void initContent(){
		// The extra must hold the exact name of a StaticContentType constant, because Enum.valueOf
		// throws on a null or unknown name.
		StaticContentType type = StaticContentType.valueOf(getIntent().getStringExtra("PARAMETER_TYPE"));

		// The three privacy policy kinds share one title, and any kind not listed keeps the
		// toolbar's existing title.
		switch (type) {
		case ABOUTANDROID:
			setToolbarTitle(getResources().getString(R.string.menu_about));
			break;
		case PRIVACYPOLICY:
		case PRIVACYPOLICYGPORT:
		case PRIVACYPOLICYODIGO:
			setToolbarTitle(getResources().getString(R.string.menu_privacypolicy));
			break;
                case GDPR:
                        setToolbarTitle(getResources().getString(R.string.menu_GDPR));
                        break;
		default:
			break;
		}
	
		setupToolbar();
		setupBackButton();

		// The list view must be found before loadContent, because showList writes to it when the
		// result arrives.
		listView = (ListView)findViewById(R.id.staticContent);
		loadContent(type);
	}

	private void showList(List staticContents){
		// A null result leaves the list without an adapter, so it stays empty.
		if (staticContents != null){
			StaticContentAdapter adapter = new StaticContentAdapter(this,staticContents);
			listView.setAdapter(adapter);
		}
	}

	private void loadContent(StaticContentType type){
		StaticContentRepository staticContentListRepository = new StaticContentRepository();
		// The repository call runs on the io scheduler and is delivered on the main thread, where
		// the ListView may be touched.
		subscription = staticContentListRepository.getStaticContentList(type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staticcontent);
		super.setupMenu();
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stays null if onCreate stopped before loadContent subscribed.
		if (subscription != null)
			subscription.dispose();

		super.onDestroy();
	}
}
