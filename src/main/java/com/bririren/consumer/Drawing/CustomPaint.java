/*
 * Makes an Android Paint serializable by mirroring stroke settings into a nested PaintAction that
 * Java serialization can write. Each overridden setter records its value in paintAction and then
 * applies it to the underlying Paint. When an instance is read back, readObject restores
 * paintAction and drawPaint replays it onto the new Paint. Only the seven overridden properties
 * survive this round trip: anything changed through other Paint methods is not recorded.
 */
package com.bririren.consumer.Drawing;

import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class CustomPaint extends Paint implements Serializable {

    private static final long serialVersionUID = 8307137961494172587L;

    /**
     * The only record of paint state that is written, since Paint itself is not Serializable and
     * its own fields are skipped.
     */
    PaintAction paintAction = new PaintAction();

    /**
     * Order matters: defaultReadObject must restore paintAction before drawPaint reads it, or the
     * replay would see nothing.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        drawPaint();
    }

    /**
     * Calls super so the restored values are not recorded into paintAction again. Properties never
     * set come back with PaintAction field defaults, for example color 0 and width 0; a style, cap
     * or join never set stays null there, so the new Paint keeps its own.
     */
    private void drawPaint() {
        if (paintAction != null) {
            super.setAntiAlias(paintAction.isAa());
            super.setDither(paintAction.isDither());
            if (paintAction.getStyle() != null)
                super.setStyle(paintAction.getStyle());
            super.setColor(paintAction.getColor());
            if (paintAction.getCap() != null)
                super.setStrokeCap(paintAction.getCap());
            if (paintAction.getJoin() != null)
                super.setStrokeJoin(paintAction.getJoin());
            super.setStrokeWidth(paintAction.getWidth());
        }
    }

    /**
     * Each override records the value before forwarding to Paint, so the recorded copy always
     * matches what was last applied through these setters.
     */
    @Override
    public void setAntiAlias(boolean aa) {
        paintAction.setAa(aa);
        super.setAntiAlias(aa);
    }

    @Override
    public void setDither(boolean dither) {
        paintAction.setDither(dither);
        super.setDither(dither);
    }

    @Override
    public void setColor(int color) {
        paintAction.setColor(color);
        super.setColor(color);
    }

    @Override
    public void setStyle(Style style) {
        paintAction.setStyle(style);
        super.setStyle(style);
    }

    @Override
    public void setStrokeJoin(Join join) {
        paintAction.setJoin(join);
        super.setStrokeJoin(join);
    }

    @Override
    public void setStrokeCap(Cap cap) {
        paintAction.setCap(cap);
        super.setStrokeCap(cap);
    }

    @Override
    public void setStrokeWidth(float width) {
        paintAction.setWidth(width);
        super.setStrokeWidth(width);
    }

    /**
     * A non-static inner class, so serializing it also writes its link to the enclosing
     * CustomPaint; Style, Join and Cap are enums and are serialized by name.
     */
    class PaintAction implements Serializable {

        private static final long serialVersionUID = 8307137961494172586L;
        boolean dither, aa;
        int color;
        Style style;
        Join join;
        Cap cap;
        float width;

        public boolean isDither() {
            return dither;
        }

        public void setDither(boolean dither) {
            this.dither = dither;
        }

        public boolean isAa() {
            return aa;
        }

        public void setAa(boolean aa) {
            this.aa = aa;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public Join getJoin() {
            return join;
        }

        public void setJoin(Join join) {
            this.join = join;
        }

        public Cap getCap() {
            return cap;
        }

        public void setCap(Cap cap) {
            this.cap = cap;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }
}
