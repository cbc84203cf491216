/*
 * Shows one news section as a list with a banner ad. newInstance supplies the feed url, the ad
 * request and whether a progress dialog covers loading. Once the activity exists, a background
 * task downloads a JSON array, turns each object into a NewsItem and replaces the contents of
 * listNews, which the list adapter displays.
 */
package modulo.principal.generica.fragment;

import android.app.ProgressDialog;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chile.periodicos.newsstand.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.adapter.ListNewsAdapter;
import modulo.principal.generica.bd.mapeos.NewsItem;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPeriodicoFragment extends ListFragment {

	private String url;
	private AdRequest adRequest;
	private boolean loadDialog;
	private List<NewsItem> listNews = new ArrayList<NewsItem>();
	private ListNewsAdapter adapter;

	public static NewsPeriodicoFragment newInstance(String url_, AdRequest adRequest_, boolean loadDialog_) {
		NewsPeriodicoFragment fragment = new NewsPeriodicoFragment();
		fragment.url = url_;
		fragment.adRequest = adRequest_;
		fragment.loadDialog = loadDialog_;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		((AdView) v.findViewById(R.id.adView)).loadAd(adRequest);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ListNewsAdapter(getActivity(), listNews);
		setListAdapter(adapter);
		new CargarNoticiasTask().execute(url);
	}

	/**
	 * Needs onActivityCreated to have run first, since that is where adapter is set.
	 */
	public void borrarAdapter() {
		listNews.clear();
		adapter.notifyDataSetChanged();
	}

	private class CargarNoticiasTask extends AsyncTask<String, Void, List<NewsItem>> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			if (loadDialog)
				dialog = ProgressDialog.show(getActivity(), null, getString(R.string.cargando));
		}

		@Override
		protected List<NewsItem> doInBackground(String... params) {
			List<NewsItem> lista = new ArrayList<NewsItem>();
			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			try {
				// UTF-8 is used only when the response names no charset.
				JSONArray noticias = new JSONArray(EntityUtils.toString(client.execute(new HttpGet(params[0])).getEntity(), "UTF-8"));
				for (int i = 0; i < noticias.length(); i++) {
					JSONObject o = noticias.getJSONObject(i);
					// title, media and date are required, while image is optional and empty when
					// absent. A missing required key stops parsing but keeps earlier items: with
					// three objects where the third lacks date, two are shown.
					lista.add(new NewsItem(o.getString("title"), o.getString("media"), o.getString("date"), o.optString("image")));
				}
			} catch (Exception e) {
				// A network or JSON failure lands here, so the page shows whatever was parsed,
				// possibly nothing, instead of crashing.
				Log.w("NewsPeriodicoFragment", "Error al cargar las noticias de " + params[0], e);
			} finally {
				client.close();
			}
			return lista;
		}

		@Override
		protected void onPostExecute(List<NewsItem> result) {
			if (dialog != null)
				dialog.dismiss();
			// Clearing first keeps a repeated load from doubling the rows.
			listNews.clear();
			listNews.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
