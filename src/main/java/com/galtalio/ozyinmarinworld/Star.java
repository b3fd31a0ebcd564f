/*
 * Drives a star entity that blinks by fading its image alpha between 0 and 1 and slides sideways
 * at a fixed speed, turning back on each wall hit. Ten seconds after it is created it fires a
 * REMOVE message once.
 */
package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

public class Star extends Entity
{

	public static final int REMOVE = 1;
	
	private Image img;
	private float alpha =1 ;
	private boolean alphaUP = false;
	
	private float speed = 150;
	private boolean moveRight = true;

	private float time = 10; 
	
	public Star()
	{
		setSize(50,50);
		
		
		img = new Image(SuperPlatformer.atlas.findRegion("star"));
		
		setImage(img);
		
		restitution = 1;
	}
	
	@Override
	public void hitWall(Entity ent)
	{
		moveRight = !moveRight;
	}
	
	@Override
	public void update(float delta)
	{
		if (alphaUP)
		{
			// At 5 per second, a full fade in or out takes 0.2 seconds.
			alpha += 5 * delta;
			
			if (alpha > 1)
			{
				alpha = 1;
				alphaUP = false;
			}
		}
		else
		{
			alpha -= 5 * delta;
			if (alpha < 0)
			{
				alpha = 0;
				alphaUP = true;
			}
		}
		
		img.setColor(1,1,1,alpha);
		
		// The horizontal speed is set again every frame, so only the direction flag controls
		// sideways motion.
		if (moveRight)
			setVX(speed);
		else
			setVX(-speed);
		
		if (v.y > 200)
			v.y = 200;
		
		// time is decremented only while it is positive, so REMOVE fires on a single frame and
		// never again.
		if (time > 0)
		{
			time -= delta;
			if (time <= 0)
				fire(new MessageEvent(REMOVE));
		}
		
		super.update(delta);
	}
	
	
	
}
