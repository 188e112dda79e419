package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PhotoPickBean;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

/**
 * The phone's photo folders (cover, name, count) under the album title. Picking a folder hands its
 * photos to the listener and closes the list. The folder list is read when the popup shows, so it
 * may still be filled after the popup is made.
 */
public class PhotoPickPopup extends PopupWindow {

    private final LayoutInflater inflater;
    private final List<PhotoPickBean> folders;
    private final FolderAdapter adapter = new FolderAdapter();
    private GalleryPickListener galleryPickListener;

    public PhotoPickPopup(Activity activity, List<PhotoPickBean> folders) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_photo_pick, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.inflater = LayoutInflater.from(activity);
        this.folders = folders;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));

        ListView list = getContentView().findViewById(R.id.list_photo_folder);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (galleryPickListener != null) {
                    galleryPickListener.onPhotosChanged(PhotoPickPopup.this.folders.get(position).getChildImages());
                }
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (galleryPickListener != null) {
                    galleryPickListener.onDismiss();
                }
            }
        });
    }

    public void setGalleryPickListener(GalleryPickListener galleryPickListener) {
        this.galleryPickListener = galleryPickListener;
    }

    /** Shows the folders below anchor. */
    public void showAt(View anchor) {
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor);
        if (galleryPickListener != null) {
            galleryPickListener.onPopupShow();
        }
    }

    public interface GalleryPickListener {
        void onPopupShow();

        void onPhotosChanged(List<String> photos);

        void onDismiss();
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders == null ? 0 : folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_pick_folder, parent, false);
            }
            PhotoPickBean folder = folders.get(position);
            ImageLoader.display(folder.getTopImagePath(), (ImageView) convertView.findViewById(R.id.iv_folder_cover));
            ((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.getFolderName());
            ((TextView) convertView.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.getImageCount()));
            return convertView;
        }
    }
}
