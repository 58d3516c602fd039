// Stand-in for the B4A runtime (outside code that no registry serves): the base of the view wrappers (place, size, visibility, colour, tag, click events).
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset by each activity before it builds its views. */
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the Android view of this wrapper type. */
    @SuppressWarnings("unchecked")
    protected T newView(Context context) {
        return (T) new View(context);
    }

    public void Initialize(BA ba, String eventName) {
        setObject(newView(ba.context));
        innerInitialize(ba, eventName);
    }

    /** Binds an existing view (made by Initialize or by a layout) to the module: clicks raise eventname_click. */
    public void innerInitialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        final T v = getObject();
        if (v.getId() == View.NO_ID)
            v.setId(++lastId);
        final String click = this.eventName + "_click", longClick = this.eventName + "_longclick";
        if (this.eventName.length() > 0 && ba.subExists(click))
            v.setOnClickListener(view -> ba.raiseEventFromUI(view, click));
        if (this.eventName.length() > 0 && ba.subExists(longClick))
            v.setOnLongClickListener(view -> {
                ba.raiseEventFromUI(view, longClick);
                return true;
            });
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        return lp == null ? new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new BALayout.LayoutParams(getObject().getLeft(), getObject().getTop(), lp.width, lp.height);
    }

    /** Applies new bounds: in a BALayout all four; other parents place the view themselves and take the size only. */
    private void apply(int left, int top, int width, int height) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null || lp instanceof BALayout.LayoutParams) {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
            return;
        }
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    public void setWidth(int width) {
        BALayout.LayoutParams p = params();
        apply(p.left, p.top, width, p.height);
    }

    public void setHeight(int height) {
        BALayout.LayoutParams p = params();
        apply(p.left, p.top, p.width, height);
    }

    public int getLeft() {
        return params().left;
    }

    public int getTop() {
        return params().top;
    }

    /** The size set on the view, or its laid out size when it fills or wraps. */
    public int getWidth() {
        int w = params().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public int getHeight() {
        int h = params().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    /** Moves and resizes the view over the given time; the final bounds are set at the end. */
    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        final BALayout.LayoutParams from = params();
        final int fl = from.left, ft = from.top, fw = getWidth(), fh = getHeight();
        if (duration <= 0) {
            apply(left, top, width, height);
            return;
        }
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(an -> {
            float f = an.getAnimatedFraction();
            apply(fl + Math.round((left - fl) * f), ft + Math.round((top - ft) * f),
                    fw + Math.round((width - fw) * f), fh + Math.round((height - fh) * f));
        });
        a.start();
    }

    public void setVisible(boolean visible) {
        getObject().animate().cancel();
        getObject().setAlpha(1f);
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Fades the view in or out; when hiding, the view is gone once the fade ends. */
    public void SetVisibleAnimated(int duration, boolean visible) {
        final View v = getObject();
        v.animate().cancel();
        if (visible) {
            if (v.getVisibility() != View.VISIBLE)
                v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).setDuration(duration).start();
        } else {
            v.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
                v.setVisibility(View.GONE);
                v.setAlpha(1f);
            }).start();
        }
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup)
            ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    /** The members of labels and buttons. */
    public static class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
        public void setText(CharSequence text) {
            getObject().setText(text);
        }

        public String getText() {
            return getObject().getText().toString();
        }

        public void setTextColor(int color) {
            getObject().setTextColor(color);
        }

        public int getTextColor() {
            return getObject().getCurrentTextColor();
        }

        public void setTextSize(float size) {
            getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        public void setTypeface(Typeface typeface) {
            getObject().setTypeface(typeface);
        }

        public void setGravity(int gravity) {
            getObject().setGravity(gravity);
        }
    }
}
