/*
 * Backs a list of favourite albums held as a FavouriteBeanList, plus a set of checked collection
 * ids for edit mode. setData is the only place new rows come in: it prunes the checks, then
 * notifies both the list and the checked-count listener. Every other change to the checks
 * (setEdit, checkAll, toggleChecked) likewise ends with notifyDataSetChanged and fireChecked. A
 * row tap calls toggleChecked in edit mode and openPlayer otherwise. deleteChecked removes the
 * checked ids from the favourites store, then shows the rows that are left without reading the
 * store again.
 */
package app.main.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.FavouriteBean;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.FavouriteBeanList;
import com.quavolin.core.messagebus.message.BBMessage;

import java.util.LinkedHashSet;
import java.util.Set;

import app.messagebus.bus.MessageBus;
import app.user.RecordManager;

/**
 * The rows of the favourites page. A tap opens the player on the album; in edit mode a tap checks
 * the row instead, and deleteChecked removes the checked albums from the stored favourites.
 */
public class FavoriteAdapter extends BaseAdapter {

    /**
     * Told when the rows change, when edit mode turns on or off, and after a deletion.
     */
    public interface Callback {
        /**
         * Called by deleteChecked after the rows were replaced, just before onDeleted.
         */
        void onItemsChanged();

        /**
         * Called at the end of setEdit, after the rows were redrawn and the checked count
         * reported.
         */
        void onEditChanged(boolean isEdit);

        void onDeleted();
    }

    /**
     * Told with the number of checked rows whenever it may have changed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedCount);
    }

    private final Context context;
    private final Callback callback;
    private OnCheckedChangeListener checkedListener;
    /**
     * Never null, because setData swaps a null list for an empty one.
     */
    private FavouriteBeanList data = new FavouriteBeanList();
    /** Checked rows by collection id. */
    private final Set<String> checked = new LinkedHashSet<>();
    /**
     * Read by getView for the checkbox's visibility, and by the row click to choose between
     * checking the row and playing it.
     */
    private boolean edit;

    public FavoriteAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    /**
     * Shows data; checks on albums no longer in it are dropped.
     */
    public void setData(FavouriteBeanList data) {
        this.data = data == null ? new FavouriteBeanList() : data;
        Set<String> present = new LinkedHashSet<>();
        for (FavouriteBean bean : this.data) {
            present.add(bean.collectionId);
        }
        // Example: with {a, b} checked, new rows b and c leave {b}, so the count and isAllChecked
        // only cover rows that are shown.
        checked.retainAll(present);
        notifyDataSetChanged();
        fireChecked();
    }

    /**
     * Reads the stored favourites again.
     */
    public void reload() {
        setData(RecordManager.getInstance().getFavoriteTraceHandler().getAllFavorites());
    }

    /**
     * Turns edit mode on or off; leaving it clears the checks.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        if (!edit) {
            // Entering edit mode keeps any earlier checks; only leaving it clears them.
            checked.clear();
        }
        notifyDataSetChanged();
        fireChecked();
        if (callback != null) {
            callback.onEditChanged(edit);
        }
    }

    public int getCheckedCount() {
        return checked.size();
    }

    public boolean isAllChecked() {
        // Compares sizes only. setData prunes the checks to the current rows and checkAll fills
        // them from those rows; an empty list never counts as all checked.
        return !data.isEmpty() && checked.size() == data.size();
    }

    /**
     * Checks every row (true) or none (false).
     */
    public void checkAll(boolean all) {
        checked.clear();
        if (all) {
            for (FavouriteBean bean : data) {
                checked.add(bean.collectionId);
            }
        }
        notifyDataSetChanged();
        fireChecked();
    }

    public void toggleChecked(FavouriteBean bean) {
        // remove returns false when the id was not checked, and the id is then added, so a second
        // call on the same bean undoes the first.
        if (!checked.remove(bean.collectionId)) {
            checked.add(bean.collectionId);
        }
        notifyDataSetChanged();
        fireChecked();
    }

    /**
     * Removes the checked albums from the stored favourites.
     */
    public void deleteChecked() {
        // With nothing checked, no store call, setData or callback happens.
        if (checked.isEmpty()) {
            return;
        }
        for (String collectionId : checked) {
            // The store removal is given an AlbumInfo with only collectionId set.
            AlbumInfo info = new AlbumInfo();
            info.collectionId = collectionId;
            RecordManager.getInstance().getFavoriteTraceHandler().removeFavorite(info);
        }
        // The remaining rows are built from the current list rather than read back from the store.
        FavouriteBeanList left = new FavouriteBeanList();
        for (FavouriteBean bean : data) {
            if (!checked.contains(bean.collectionId)) {
                left.add(bean);
            }
        }
        // Clearing first leaves setData nothing to prune; edit mode stays on.
        checked.clear();
        setData(left);
        if (callback != null) {
            callback.onItemsChanged();
            callback.onDeleted();
        }
    }

    public void openPlayer(FavouriteBean bean) {
        AlbumInfo info = new AlbumInfo();
        info.collectionId = bean.collectionId;
        info.closurePid = bean.closurePid;
        info.source = bean.source;
        // An empty title falls back to subTitle, the same rule the row uses for its title.
        info.title = TextUtils.isEmpty(bean.title) ? bean.subTitle : bean.title;
        // The play request built from the album is posted on the message bus rather than started
        // here.
        MessageBus.getInstance().sendMessage(new BBMessage(1, new ClosurePlayActivityConfig(context).create(info)));
    }

    private void fireChecked() {
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(checked.size());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FavouriteBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setData reorders or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. Every field below is set
            // again on each bind, since a reused view still carries the previous row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_fav, parent, false);
        }
        final FavouriteBean bean = getItem(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.fav_item_check);
        check.setVisibility(edit ? View.VISIBLE : View.GONE);
        check.setChecked(checked.contains(bean.collectionId));

        ((TextView) convertView.findViewById(R.id.fav_item_title))
                .setText(TextUtils.isEmpty(bean.title) ? bean.subTitle : bean.title);
        ((TextView) convertView.findViewById(R.id.fav_item_info))
                .setText(bean.categoryEn == null ? "" : bean.getAboutEpisode());

        ImageView cover = (ImageView) convertView.findViewById(R.id.fav_item_cover);
        // With no picture, the placeholder is set directly so a recycled cover does not keep the
        // earlier image. Otherwise the image is loaded through GlideUtils, with the placeholder
        // passed in both drawable arguments.
        if (TextUtils.isEmpty(bean.pic)) {
            cover.setImageResource(R.drawable.bb_default_placeholder);
        } else {
            GlideUtils.getInstance().LoadNewContextBitmap(context, bean.pic, cover, R.drawable.bb_default_placeholder,
                    R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
        }

        // The listener is set on each bind so it holds this position's bean. edit is read at tap
        // time, so switching edit mode needs no new listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit) {
                    toggleChecked(bean);
                } else {
                    openPlayer(bean);
                }
            }
        });
        return convertView;
    }
}
