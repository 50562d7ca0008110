/*
 * Backs a list of script files. Each row is an ItemSwipeLayout holding the inflated item layout
 * plus a red delete button that a swipe reveals. inflateIfNeeded builds each row once, and getView
 * rebinds the FileViewHolder kept in the row's tag to a ScriptInfo: title, description, an icon
 * chosen by folder or script type, an author line, and marks for the boot script and for looping
 * scripts. Deletion goes through DeleteClickListener, which calls the public callback afterwards.
 * notifyDataSetChanged clears each item's loopCache before the rows rebind.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {
    private final FileActionListener listener;
    private final Context context;
    /**
     * DeleteClickListener calls dismiss on this after deleting, and deletes nothing while it is
     * null.
     */
    public Dismissable callback;
    public List<ScriptInfo> items = null;

    private int thumbWidth = 36;
    private int thumbHeight = 36;
    private int screenWidth = 0;
    private float density = 0;
    private String bootPath;

    private String labelShare;
    private String labelRename;
    private String labelOpen;

    private ScriptInfo selectedItem = null;

    public FileListAdapter(Context context, List<ScriptInfo> items, FileActionListener listener) {
        this.context = context;
        // Copies the passed entries into a new list, so later changes to the caller's list are not
        // seen here.
        this.items = new ArrayList<>();
        this.listener = listener;

        this.items.addAll(items);

        Resources resources = context.getResources();

        this.labelShare = context.getString(R.string.file_item_share);
        this.labelRename = context.getString(R.string.file_item_rename);
        this.labelOpen = context.getString(R.string.file_item_open);

        // Absolute path of the script set to run on boot. It is read once here, so the boot mark
        // reflects the value at construction.
        this.bootPath = OnlineConfigManager.getInstance(this.context).getString("run_on_boot", "");


        DisplayMetrics metrics = resources.getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.density = metrics.density;
        // Thumbnail size is 36dp in pixels: at density 3 this gives 108.
        this.thumbWidth = (int) (36.0F * this.density);
        this.thumbHeight = (int) (36.0F * this.density);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Returns convertView unchanged when a row is recycled. Otherwise it builds a new swipe row
     * with a 40dp delete menu; on any failure it reports the error and returns null.
     */
    private View inflateIfNeeded(View convertView) {
        View view = convertView;
        if (view == null) {
            try {
                View contentView = LayoutInflater.from(this.context).inflate(R.layout.file_list_item_layout, null);
                ItemSwipeLayout swipeLayout = new ItemSwipeLayout(this.context);
                swipeLayout.setContentView(contentView);

                TextView deleteButton = new TextView(this.context);
                deleteButton.setBackgroundResource(R.drawable.xui_btn_red_solid_selector);
                deleteButton.setText(R.string.delete);
                deleteButton.setTextColor(Color.WHITE);
                deleteButton.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                deleteLayoutParams.setMargins(0, DensityUtil.dpToPx(1.0F), 0, DensityUtil.dpToPx(1.0F));
                swipeLayout.addMenuView(deleteButton, deleteLayoutParams);
                swipeLayout.setMenuWidth(DensityUtil.dpToPx(40.0F));
                deleteButton.setOnClickListener(new DeleteClickListener(this));
                // getView reads this holder back from the tag to bind the row, and the delete
                // button's listener reads the same holder from the button.
                FileViewHolder holder = new FileViewHolder(this, swipeLayout);
                deleteButton.setTag(holder);
                swipeLayout.setTag(holder);

                view = swipeLayout;

            } catch (Exception | Error e) {
                XscriptLogger.reportException(e);
            }
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            view = inflateIfNeeded(convertView);
            // A null result means building the row failed, so an empty FrameLayout is returned and
            // nothing is bound.
            if (view == null) {
                return new FrameLayout(this.context);
            }

            FileViewHolder viewHolder = (FileViewHolder) view.getTag();
            viewHolder.divider.setVisibility(View.VISIBLE);

            ScriptInfo scriptInfo = items.get(position);

            File scriptFile = scriptInfo.scriptFile;
            // The subtitle is hidden first and shown again below only when there is a description,
            // because a recycled row may still show the previous item's.
            if (viewHolder.subtitle.getVisibility() != View.GONE) {
                viewHolder.subtitle.setVisibility(View.GONE);
            }

            viewHolder.file = scriptInfo.scriptFile;
            viewHolder.contentView.setTag(viewHolder);

            ItemSwipeLayout swipeLayout = (ItemSwipeLayout)view;
            // Closes any menu left open on a recycled row.
            swipeLayout.closeMenu();

            // Resets the 10dp icon padding on every bind, because the PNG branch and the
            // XPK-with-icon branch set it to 0 and a recycled row would keep that.
            viewHolder.icon.setPadding((int) (10.0F * this.density), (int) (10.0F * this.density), (int) (10.0F * this.density), (int) (10.0F * this.density));

            String description = "";
            if (!TextUtils.isEmpty(scriptInfo.description)) {
                description = scriptInfo.description;
            }
            viewHolder.title.setText(scriptInfo.getDisplayName());
            viewHolder.subtitle.setText(description);
            boolean hasDescription = !TextUtils.isEmpty(description);
            if (hasDescription) {
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.menuButton.setVisibility(View.VISIBLE);
            } else {
                // The menu button is shown only when there is a description; for this case the
                // subtitle was already hidden above.
                viewHolder.menuButton.setVisibility(View.GONE);
            }

            if (scriptFile.isDirectory()) {
                viewHolder.pathText.setText(R.string.file_type_folder);
                viewHolder.icon.setImageResource(R.drawable.ic_file_folder__);
            } else {
                viewHolder.pathText.setText(R.string.file_type_script);
                // Lua and unknown types get the document icon. XPK uses its icon image if present,
                // or else a folder-app icon. PNG loads its icon, or else the file itself, through
                // Glide with center-crop and rounded corners.
                switch (scriptInfo.type) {
                    case ScriptType.LUA:
                        viewHolder.icon.setImageResource(R.drawable.ic_file_documents);
                        break;
                    case ScriptType.XPK:
                        if (scriptInfo.icon != null) {
                            viewHolder.icon.setPadding(0, 0, 0, 0);
                            Glide.with(context).load(scriptInfo.icon)
                                .transform(new BitmapTransformation[]{new CenterCrop(context), RoundedCornerTransformation.get(context)})
                                    .into(viewHolder.icon);

                        } else {
                            viewHolder.icon.setImageResource(R.drawable.ic_folder_app);
                        }
                        break;
                    case ScriptType.PNG:
                        viewHolder.icon.setPadding(0, 0, 0, 0);
                        if (scriptInfo.icon != null) {
                            Glide.with(context).load(scriptInfo.icon)
                                    .transform(new BitmapTransformation[]{new CenterCrop(context), RoundedCornerTransformation.get(context)})
                                    .into(viewHolder.icon);
                        } else {
                            // Loading the PNG file directly attaches ImageLoadErrorListener, which
                            // sets a fallback icon if the load fails.
                            Glide.with(context).load(scriptInfo.scriptFile)
                                    .listener(new ImageLoadErrorListener(this, viewHolder))
                                    .transform(new BitmapTransformation[]{new CenterCrop(context), RoundedCornerTransformation.get(context)})
                                    .into(viewHolder.icon);
                        }
                        break;
                    default:
                        viewHolder.icon.setImageResource(R.drawable.ic_file_documents);
                        break;
                }
            }

            // The boot mark shows only when the file's absolute path equals the boot path string
            // exactly, so another spelling of the same path does not match.
            if (scriptInfo.scriptFile != null && bootPath != null&& scriptInfo.scriptFile.getAbsolutePath().equals(bootPath)) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.GONE);
            }
            if (scriptInfo.isLoop()) {
                viewHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkMark.setVisibility(View.GONE);
            }
            boolean hasAuthor = !TextUtils.isEmpty(scriptInfo.author);
            if (hasAuthor) {
                viewHolder.sizeText.setVisibility(View.VISIBLE);
                viewHolder.sizeText.setText(scriptInfo.author);
            } else {
                viewHolder.sizeText.setVisibility(View.GONE);
                viewHolder.sizeText.setText("");
            }
            viewHolder.container.setTag(position);

        } catch (Exception | Error e) {
            XscriptLogger.reportException(e);
            // On a failure partway through binding, the partly bound row is still returned; an
            // empty FrameLayout is used only when no view exists.
            if (view == null) {
                view = new FrameLayout(this.context);
            }
        }
        return view;
    }

    public final void notifyDataSetChanged() {
        // Clears loopCache on each non-null item before the base class notifies observers and the
        // rows rebind.
        if (this.items != null){
            for (ScriptInfo scriptInfo: this.items) {
                if (scriptInfo == null) {
                    continue;
                }
                scriptInfo.loopCache = null;
            }
        }

        super.notifyDataSetChanged();
    }
}
