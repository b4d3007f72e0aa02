/*
 * Mutable pair of a label TextView and an icon ImageView, with no behavior of its own.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews
{
    public TextView label;
    public ImageView icon;
}
