/*
 * Hosts a ViewPager whose FocusAdapter makes one poster ImageView per item. setData copies the
 * list into the adapter and notifies it. instantiateItem unwraps a ThirdSourceBean, picks pic1 or
 * cover by the item's type, and loads that URL with Glide into a new ImageView added to the pager.
 */
package com.mm.appmodule.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.util.GlideUtils;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.fragment.DQBaseFeedFragment;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's focus items as pages of posters: block items (PersonBlockContentBean) and albums
 * (AlbumInfo, also inside a ThirdSourceBean).
 */
public class HomeFocusView extends FrameLayout {
    public ViewPager viewPager;
    /**
     * Created at field initialization, so it already exists when the constructor attaches it to
     * the pager.
     */
    public FocusAdapter adapter = new FocusAdapter();
    public int requestId;
    public String channelId;

    public HomeFocusView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
    }

    public FocusAdapter getAdapter() {
        return adapter;
    }

    public View getContentView() {
        return viewPager;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setData(List<?> data) {
        adapter.setData(data);
    }

    /** One poster page per item; items of other types show the placeholder. */
    public static class FocusAdapter extends PagerAdapter {
        public List<Object> items = new ArrayList<>();
        public DQBaseFeedFragment.CurrentPage currentPage = DQBaseFeedFragment.CurrentPage.NORMAL;

        public void setCurrentPage(DQBaseFeedFragment.CurrentPage currentPage) {
            this.currentPage = currentPage;
        }

        public void setData(List<?> data) {
            // The list is copied, so later edits to the caller's list cannot change the pages
            // without a notify. A null list gives zero pages.
            items = data == null ? new ArrayList<Object>() : new ArrayList<Object>(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView poster = new ImageView(container.getContext());
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object item = items.get(position);
            // Only one layer is unwrapped; the inner data is then matched like any other item.
            if (item instanceof ThirdSourceBean) {
                item = ((ThirdSourceBean) item).data;
            }
            // url stays null for any other type, and the load then shows the holder drawable,
            // which is passed as both placeholders.
            String url = null;
            if (item instanceof PersonBlockBean.PersonBlockContentBean) {
                url = ((PersonBlockBean.PersonBlockContentBean) item).pic1;
            } else if (item instanceof AlbumInfo) {
                url = ((AlbumInfo) item).cover;
            }
            GlideUtils.getInstance().LoadNewContextBitmap(container.getContext(), url, poster,
                    R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP);
            // The page must be added to the container before it is returned.
            container.addView(poster);
            return poster;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so setData refreshes all posters.
            return POSITION_NONE;
        }
    }
}
