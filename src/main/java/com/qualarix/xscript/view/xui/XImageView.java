/*
 * An image view for the same controller calls, kept inside an unpadded LinearLayout wrapper whose
 * parent ParentContainer takes gravity and padding. setImageBytes accepts either a file path or
 * encoded image bytes, and getLabel reports which one it got. Text, text colour, parameter loading
 * and apply have nothing to do for an image and are left empty. setSize picks the wrapper size and
 * scale type together.
 */
package com.qualarix.xscript.view.xui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.qualarix.xscript.MessageSink;
import com.qualarix.xscript.OverlayController;
import com.qualarix.xscript.ParamHolder;
import com.qualarix.xscript.ColorUtils;
import com.qualarix.xscript.DensityUtil;
import com.qualarix.xscript.XscriptLogger;
import com.qualarix.xscript.ImageUtil;
import com.qualarix.xscript.ParentContainer;
import com.qualarix.xscript.LayoutSize;
import com.qualarix.xscript.ImageClickListener;
import com.qualarix.xscript.R;

import java.io.File;
import java.util.HashMap;

public class XImageView extends ImageView implements OverlayController, ParamHolder {

    static public String typeCode() {
        return "#05";
    }

    static public XImageView inflate(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.view_image, null);
        return v.findViewById(R.id.imageView);
    }

    // wrapper
    private Context context;

    public LinearLayout wrapper;

    public String tag;

    public XImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initView();
    }


    private void initView() {
        wrapper = new LinearLayout(context);
        wrapper.addView(this);
    }

    @Override
    public final void applyGravity(int gravity) {
        // Gravity is set on the wrapper, which places the image inside it, and on the container,
        // which places the wrapper. Nothing changes before the wrapper is attached.
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        wrapper.setGravity(gravity);
        container.setContentGravity(gravity);
    }

    @Override
    public final void applyTextColor(int s, int e) {
    }

    @Override
    public final void applyPadding(int left, int top, int right, int bottom) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }
        container.setPadding(left, top, right, bottom);
    }

    @Override
    public final void setMessageListener(MessageSink kernel, String msg) {
        setOnClickListener(new ImageClickListener(this, kernel, msg));
    }


    @Override
    public final void applyText(String text, int targetChildIndex) {
    }

    @Override
    public final void applyBackground(String text, int color, int type) {
        ParentContainer container = (ParentContainer) wrapper.getParent();
        if (container == null) {
            return;
        }

        // Unlike the button, type 0 sets a flat colour with no tint. Other types load text as an
        // image file path onto this view.
        if (type == 0) {
            setBackgroundColor(ColorUtils.ensureAlpha(color));
        } else {
            ImageUtil.loadFromFile(this, new File(text));
        }
    }

    @Override
    public final void loadParams(HashMap<String, String> params) {
    }

    /**
     * null until an image is set. After that it holds the file path used or the marker "[binary]",
     * assigned before decoding, so a failed decode still changes it.
     */
    private String imagePath;

    public final void setImageBytes(byte[] data) {
        if(data == null || data.length <= 0){
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Data whose first byte is '/' is read as an absolute file path in the platform's
            // default charset, and anything else is decoded as image bytes. A decode that returns
            // null clears the image.
            if(data[0] == '/'){
                imagePath = new String(data);
                setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
            }else {
                imagePath = "[binary]";
                setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, options));
            }
        }catch (Exception|OutOfMemoryError e){
            XscriptLogger.logError(e);
        }
    }

    @Override
    public final String getLabel() {
        return imagePath;
    }

    @Override
    public final void apply() {
    }

    @Override
    public final void applyVisibility(int visibility, int targetChildIndex) {
        setVisibility(visibility);
    }

    public final void setSize(int width, int height) {
        // Only positive values are converted from dp, so any value that is not positive is
        // compared below exactly as given.
        if (width > 0) {
            width = DensityUtil.dpToPx(width);
        }
        if (height > 0) {
            height = DensityUtil.dpToPx(height);
        }
        LayoutParams vlp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutSize lp;
        // Wrap content on either axis takes precedence over match parent, and a fixed size applies
        // only when neither flag is given. For example, setSize(WRAP_CONTENT, 50) wraps both axes
        // and drops the 50. The view always fills the wrapper, which carries the size.
        if (width == LayoutSize.WRAP_CONTENT || height == LayoutSize.WRAP_CONTENT) {
            lp = new LayoutSize(LayoutSize.WRAP_CONTENT, LayoutSize.WRAP_CONTENT);
            setScaleType(ImageView.ScaleType.FIT_START);
            setAdjustViewBounds(true);
        } else if (width == LayoutSize.MATCH_PARENT || height == LayoutSize.MATCH_PARENT) {
            lp = new LayoutSize(LayoutSize.MATCH_PARENT, LayoutSize.MATCH_PARENT);
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            setAdjustViewBounds(true);
        } else {
            lp = new LayoutSize(width, height);
            setAdjustViewBounds(true);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        setLayoutParams(vlp);
        wrapper.setLayoutParams(lp);
    }
}
