/*
 * Feeds a ListView with News rows read through Helper, paging them in chunks of limit, 10 by
 * default, starting at offset. Row 0 uses a first-cell layout with a TextView title and a 1000x500
 * image. Every other row renders its escaped title and publish date as HTML in a WebView, next to
 * a 65x65 thumbnail. getViewTypeCount and getItemViewType report these two kinds, so the ListView
 * recycles a view only into the builder of its own kind. A touch listener on each WebView turns a
 * finger lift into an item click on the list, and append() loads the next page and moves offset to
 * the list size.
 */
package in.galtebex.pelrino;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<News> newses = null;
    /**
     * limit is the page size and offset the index of the first row of the next page.
     */
    private int limit, offset;
    /**
     * A category slug. Null or blank selects news from all categories.
     */
    private String category;

    /**
     * Loads through Helper's context-only call. limit and offset stay 0 and category stays null
     * unless the setters change them before append.
     */
    public NewsListViewAdapter(Context context) {
        this.mContext = context;
        this.newses = Helper.getNewses(context);
    }

    /**
     * slug must not be null because trim is called on it; a blank slug loads every category. After
     * the first page, offset is set to 10 without checking how many rows came back.
     */
    public NewsListViewAdapter(Context context, String slug) {
        this.mContext = context;
        this.limit = 10;
        this.offset = 0;
        this.category = slug;

        if(slug.trim().isEmpty()) {
            this.newses = Helper.getNewses(context, limit, offset);
        } else {
            this.newses = Helper.getNewses(context, slug, limit, offset);
        }
        this.offset = 10;
    }

    /**
     * Helper.getCategory maps the position to a slug, and here a null result is accepted and means
     * all categories.
     */
    public NewsListViewAdapter(Context context, int position) {
        this.mContext = context;
        this.limit = 10;
        this.offset = 0;
        this.category = Helper.getCategory(position);

        if(category == null || category.trim().isEmpty()) {
            this.newses = Helper.getNewses(context, limit, offset);
        } else {
            this.newses = Helper.getNewses(context, this.category, limit, offset);
        }
        this.offset = 10;
    }

    public void append(Context context) {
        List<News> nNewses;
        if(category == null || category.trim().isEmpty()) {
            nNewses = Helper.getNewses(context, limit, offset);
        } else {
            nNewses = Helper.getNewses(context, this.category, limit, offset);
        }
        // Adds to the list Helper returned earlier, which therefore must support addAll.
        this.newses.addAll(nNewses);
        // offset follows the rows actually held: with 10 loaded and a page of 7 added it becomes
        // 17, where the next page starts.
        this.offset= this.newses.size();
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Holders for the two row kinds. Both look up newsView and newsImage, but the first row's
     * title is a TextView and the others' is a WebView.
     */
    static class ViewHolderFirst {
        TextView newsView;
        ImageView newsImage;
    }

    static class ViewHolder {
        WebView newsView;
        ImageView newsImage;
    }

    private class WebViewClickListener implements View.OnTouchListener{
        private ViewGroup vg;
        private int position;
        private WebView wv;

        public WebViewClickListener(WebView wv, ViewGroup vg, int position){
            this.vg = vg;
            this.position = position;
            this.wv = wv;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Down and move return false, so the WebView still handles them itself. Up and cancel
            // are consumed and never reach it.
            boolean consumed = false;
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // forward the tap to the list as an item click
                    sendClick();
                    consumed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    consumed = true;
                    break;
                default:
            }

            return consumed;
        }

        public void sendClick(){
            // vg is the parent passed to getView, so this cast requires the adapter to be attached
            // to a ListView.
            ListView lv = (ListView) vg;
            // The id argument is 0 rather than getItemId.
            lv.performItemClick(wv, position, 0);
        }



    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return values within 0 to getViewTypeCount() - 1, here 0 for the first row and 1
        // for the rest.
        return position==0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return newses.size();
    }

    @Override
    public Object getItem(int i) {
        return newses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id comes from getPk, while the cell's view id is set from getId.
        return newses.get(i).getPk();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // Uses the same rule as getItemViewType, so a recycled view always matches the builder it
        // is passed to.
        return i==0 ? getViewFirst(i, convertView, parent) : getViewOther(i, convertView, parent);
    }

    public View getViewFirst(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolderFirst viewHolder; // view lookup cache stored in tag

        final News news = newses.get(position);

        if (convertView == null) {
            // The cast requires the context given to the constructor to be an Activity.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_cell_first, parent, false);
            viewHolder = new ViewHolderFirst();
            viewHolder.newsView = (TextView) convertView.findViewById(R.id.newsView);
            viewHolder.newsImage = (ImageView) convertView.findViewById(R.id.newsImage);
            convertView.setTag(viewHolder);
            convertView.setId(news.getId().intValue());
        } else {
            viewHolder = (ViewHolderFirst) convertView.getTag();
        }

        viewHolder.newsView.setText(news.getTitle());

        // Media type must not be null. Non-image items clear the ImageView.
        if(news.getMedia_type().equalsIgnoreCase("image")) {
            Picasso.with(parent.getContext())
                    .load("http://news-portal.example/storage/app/media" + news.getMedia_image())
                    .placeholder(R.drawable.pelrino_gray)
                    .error(R.drawable.pelrino_gray)
                    .centerCrop()
                    .resize(1000,500)
                    .into(viewHolder.newsImage);
        } else {
            // A recycled cell still shows, or is still loading, the image of its last item.
            Picasso.with(parent.getContext()).cancelRequest(viewHolder.newsImage);
            viewHolder.newsImage.setImageDrawable(null);
        }

        return convertView;
    }

    public View getViewOther(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final News news = newses.get(position);

        if (convertView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_cell, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.newsView = (WebView) convertView.findViewById(R.id.newsView);
            viewHolder.newsImage= (ImageView) convertView.findViewById(R.id.newsImage);
            convertView.setTag(viewHolder);
            convertView.setId(news.getId().intValue());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, so the position it forwards is the row's current
        // one, not the one it was inflated for.
        viewHolder.newsView.setOnTouchListener(new NewsListViewAdapter.WebViewClickListener(viewHolder.newsView, parent, position));

        // LLL is the stand-alone abbreviated month name, formatted in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("LLL dd, yyyy");
        // published_at holds seconds since the epoch as text, so "60" becomes 60000 ms.
        // Non-numeric text throws NumberFormatException.
        String dateString = formatter.format(new Date(Long.parseLong(news.getPublished_at()) * 1000));

        // htmlEncode escapes markup characters so the title cannot break the HTML around it. A
        // null title becomes empty.
        String title = news.getTitle() == null ? "" : TextUtils.htmlEncode(news.getTitle());
        String styledTitle = "<span class='title'>" + title + "</span>";

        // The asset base URL lets the relative css/style.css link load from the app's assets.
        viewHolder.newsView.loadDataWithBaseURL("file:///android_asset/", "<html>" +
                    "<head><meta http-equiv='content-type' content='text/html; charset=UTF-8'/>" +
                        "<link rel=stylesheet href='css/style.css'>" +
                    "</head>" +
                    "<body style=\"display: flex; background-color:transparent\";>" +
                        "<div>" +
                            styledTitle + "<span class='date'> << " + dateString + " >> </span>" +
                "</div>" +
                    "</body>" +
                "</html>", "text/html", "utf-8", null);
        // Together with the transparent body style, this lets the row's own background show
        // through the WebView.
        viewHolder.newsView.setBackgroundColor(Color.TRANSPARENT);

        // setLayerType exists only from Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewHolder.newsView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Same image handling as the first cell, but scaled to a 65x65 thumbnail.
        if(news.getMedia_type().equalsIgnoreCase("image")) {
            Picasso.with(parent.getContext())
                    .load("http://news-portal.example/storage/app/media" + news.getMedia_image())
                    .placeholder(R.drawable.pelrino_gray)
                    .error(R.drawable.pelrino_gray)
                    .centerCrop()
                    .resize(65, 65)
                    .into(viewHolder.newsImage);
        } else {
            // A recycled cell still shows, or is still loading, the image of its last item.
            Picasso.with(parent.getContext()).cancelRequest(viewHolder.newsImage);
            viewHolder.newsImage.setImageDrawable(null);
        }

        return convertView;
    }

}
