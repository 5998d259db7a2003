package com.elberio.tool.customcontrol.everycustomcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elberio.tool.activity.R;

/**
 * Avatar view from the circular_icon layout: a frame image with a circular cover image on top.
 */
public class Avatarcustom extends RelativeLayout {
	 
	private ImageView bg_image;   
	private CircularImage cover_photo;

	
	/**
	 * Both constructors inflate the layout through the AttributeSet one, and the setters rely on
	 * the views it finds.
	 */
	public Avatarcustom(Context context) {
		this(context, null);
	}
	
	public Avatarcustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.circular_icon, this, true);
		bg_image = (ImageView) findViewById(R.id.bg_image);
		cover_photo = (CircularImage) findViewById(R.id.cover_photo);
	}
	/**
	 * 设置边框资源ID
	 * @param id 资源ID
	 */
	public void setBgImageResource(int id){
		bg_image.setImageResource(id);
	}
	/**
	 * 设置图片资源ID
	 * @param id 资源ID
	 */
	public void setCoverImageResource(int id){
		cover_photo.setImageResource(id);
	}
	
}
