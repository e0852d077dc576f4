package com.bririren.consumer.Drawing;

import android.content.Context;
import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Path itself is not Serializable, so its geometry is not written. Each overridden moveTo, lineTo
 * and quadTo also records its points in pathActions, which is serialized, and drawThisPath replays
 * them into a new Path on the receiving side. Path methods not overridden here, such as addCircle,
 * are not recorded and are lost across serialization.
 */
public class CustomPath extends Path implements Serializable {

    private static final long serialVersionUID = -5974912367682897470L;

    private ArrayList<PathAction> pathActions = new ArrayList<>();

    public CustomPath(Context context) {
        super();
    }

    @Override
    public void moveTo(float x, float y) {
        pathActions.add(new PathAction(PathAction.MOVE_TO, x, y));
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        pathActions.add(new PathAction(PathAction.LINE_TO, x, y));
        super.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        pathActions.add(new PathAction(PathAction.QUAD_TO, x1, y1, x2, y2));
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void reset() {
        // Path's constructor may call reset before the field initializer has run.
        if (pathActions != null) {
            pathActions.clear();
        }
        super.reset();
    }

    /**
     * Returns this path, recorded actions included, as the stroke to send.
     */
    public CustomPath drawPreviousPath(Context context) {
        return this;
    }

    /**
     * Builds a Path from the recorded actions. After deserialization this is the only way to get
     * the stroke back, since the Path part of a received object starts empty.
     */
    public Path drawThisPath(Context context) {
        Path path = new Path();
        if (pathActions != null) {
            for (PathAction action : pathActions) {
                float[] p = action.points;
                switch (action.type) {
                    case PathAction.MOVE_TO:
                        path.moveTo(p[0], p[1]);
                        break;
                    case PathAction.LINE_TO:
                        path.lineTo(p[0], p[1]);
                        break;
                    case PathAction.QUAD_TO:
                        path.quadTo(p[0], p[1], p[2], p[3]);
                        break;
                }
            }
        }
        return path;
    }

    /**
     * A static nested class, so serializing it does not also write an enclosing CustomPath.
     */
    static class PathAction implements Serializable {

        private static final long serialVersionUID = -5974912367682897471L;
        static final int MOVE_TO = 0, LINE_TO = 1, QUAD_TO = 2;

        int type;
        float[] points;

        PathAction(int type, float... points) {
            this.type = type;
            this.points = points;
        }
    }
}
