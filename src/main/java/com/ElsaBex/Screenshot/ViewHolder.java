/*
 * Caches one grid row's title, thumbnail and check-mark views in the row's tag.
 */
package com.ElsaBex.Screenshot;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	
	TextView title;
	ImageView thumbnail;
	ImageView checkMark;
}
