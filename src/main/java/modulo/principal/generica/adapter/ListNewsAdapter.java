/*
 * Turns a list of `NewsItem` objects into list rows. Each row gets a layout with or without an
 * image, its title and media text, and the item's time as HH:mm. Images load off the UI thread
 * through `BitmapDownloaderTask`. While an image loads, its `ImageView` shows a black
 * `DownloadedDrawable` that weakly points back at the task. That link lets
 * `getBitmapDownloaderTask` find the task bound to a view, `cancelPotentialDownload` drop a task
 * for a different URL, and `onPostExecute` set the image only if the view still points at that
 * task. Finished drawables go into `drawableMap`, one cache shared by all rows of this adapter.
 */
package modulo.principal.generica.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chile.periodicos.newsstand.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulo.principal.generica.bd.mapeos.NewsItem;
import modulo.principal.generica.gestor.GestorIcons;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ListNewsAdapter extends BaseAdapter{
	
	private List<NewsItem>	listItemNews;
	private Context context;
	/**
	 * Cache keyed by the full URL built in `getView`, and written only in `onPostExecute`. A
	 * failed or cancelled download can store null, so the next lookup misses and a new download
	 * starts.
	 */
	private Map<String,Drawable> drawableMap;

	public ListNewsAdapter(Context context, List<NewsItem> listItemNews) {
        this.context = context;
        this.listItemNews = listItemNews;
        drawableMap = new HashMap<String,Drawable>();
    }

    @Override
    public int getCount() {
        return listItemNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listItemNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // `indexOf` returns the first index of an equal item, so duplicates share an id. For
        // example, if the items at positions 0 and 3 are equal, position 3 gets id 0.
        return listItemNews.indexOf(this.getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	
    	NewsItem newsItem = listItemNews.get(position);
       
        // `convertView` is not reused: every call inflates a new row.
        View v = null;
        // A non-null, non-empty image string selects the layout that has `news_image`; anything
        // else selects the layout without an image.
        if(newsItem.getImage()!= null && !newsItem.getImage().isEmpty())
        {
        	 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             v = inflater.inflate(R.layout.list_item_news, null);
            
        }else
        {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_item_news_no_image, null);
        }
        
        GestorIcons.asignarFuente(v, context,R.id.title, newsItem.getTitle());
	 	
	 	GestorIcons.asignarFuente(v, context,R.id.fuente, newsItem.getMedia());
        
	 	TextView txtFecha = v.findViewById(R.id.fecha);
	 	 // `Date.parse` reads the item's date text as milliseconds, which are then formatted in
	 	 // the default time zone. If parsing fails, the exception is caught and the field keeps
	 	 // the layout's text.
	 	 try {
        	SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
        	txtFecha.setText(formatoHora.format(Date.parse(newsItem.getDate())));
        } catch (Exception e) {
			e.printStackTrace();
		}
        
	 	
	 	ImageView imageView = v.findViewById(R.id.news_image);
        
	 	if(newsItem.getImage()!= null && !newsItem.getImage().isEmpty())
	 	{
	 		String url = "http:"+newsItem.getImage();
	 		Drawable drawable = drawableMap.get(url);
	 		if (drawable != null) {
	 			 imageView.setImageDrawable(drawable);
	            
	        } else {
	        	// A false result means this view already has a pending task for the same URL, so
	        	// no second download starts.
	        	if (cancelPotentialDownload(url, imageView)) {
	                BitmapDownloaderTask task = new BitmapDownloaderTask(imageView, url);
	                DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
	                if (imageView != null) {
	                	// The placeholder must be on the view before the task runs, because
	                	// `onPostExecute` only applies its result when the view's drawable still
	                	// leads back to this task.
	                	imageView.setImageDrawable(downloadedDrawable);
	                    task.execute(url);
	                }
	            }
	        }
	 	}
        
        return v;
        
    }
    
    /**
     * Looks up the task attached to the view through its placeholder. Returns true when there is
     * none, or when that task's URL is null or different, in which case the task is cancelled
     * first. Returns false only when the same URL is already pending.
     */
    static boolean cancelPotentialDownload(String url, ImageView imageView) {
        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns null for a null view, for any drawable that is not a placeholder, or when the
     * placeholder's weakly held task has been collected.
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }
    
    /**
     * Keeps its URL so `cancelPotentialDownload` can compare it, and reaches the view only through
     * a weak reference so a pending download does not keep the row alive.
     */
    private class BitmapDownloaderTask extends AsyncTask<String, Void, Drawable> {
        private String url;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView, String url) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.url = url;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable bitmap) {
            // A cancelled task's result is dropped, although the steps below still run with null.
            if (isCancelled()) {
            	bitmap = null;
            }

            if (imageViewReference != null) {
                // If the view was collected, `get` returns null and
                // `getBitmapDownloaderTask(null)` returns null. The identity check then fails, so
                // no view is touched.
                ImageView imageView = imageViewReference.get();
                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                // Change bitmap only if this process is still associated with it
                if (this == bitmapDownloaderTask) {
                	imageView.setImageDrawable(bitmap);
                	// Caches under the task's URL even when the result is null.
                	drawableMap.put(url, bitmap);
                }
            }
        }
    }
    
    /**
     * Black placeholder that holds its task only weakly, so the drawable does not keep the task
     * alive; once the task is collected, the lookup returns null.
     */
    static class DownloadedDrawable extends ColorDrawable {
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            super(Color.BLACK);
            bitmapDownloaderTaskReference =
                new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
    
    /**
     * Performs a blocking GET and is called from `doInBackground`. A status other than 200 returns
     * null after a warning. Otherwise the body is decoded with `Drawable.createFromStream`. Any
     * exception aborts the request and returns null, and the client is closed on every path.
     */
    static Drawable downloadBitmap(String url) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);
        Drawable drawable = null;
        try {
        	
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode +
                        " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // `createFromStream` can return null for content it cannot decode, and that
                    // null is returned as the result.
                    drawable = Drawable.createFromStream(inputStream, "src");
                    
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // Consuming the entity releases the connection, even after decoding fails.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url);
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return drawable;
    }
	

}
