/*
 * Moves a platform through a looping list of posts, heading for one post at a time along a single
 * axis. Posts must be added with addPost before ready picks the first target. After that, update
 * switches to the next post whenever the platform comes within 10 units of its current target.
 */
package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.platformerLib.Entity;

public class Platform extends Entity
{
	private Array<Vector2>posts = new  Array<Vector2>();
	private Vector2 nextStop;
	private int tripId;
	/**
	 * This is a squared distance, so the arrival radius is 10 units.
	 */
	private float tolerance2 = 100;
	private boolean hasReady = false;

	public Platform()
	{
		airFriction = 0;
		friction = 0;
		maxSpeedX = 100;
		maxSpeedY = 100;
			
		setSize(192,29);
		
		setImage(new Image(SuperPlatformer.atlas.findRegion("platform")));
		
		edgeUpdateLimRatio = 3;
	}
	
	public void ready()
	{
		tripId = 0;
		changeTrip();
		
		hasReady = true;
	}
	
	private void changeTrip()
	{
		tripId ++;
		
		// Wraps back to post 0 after the last post. Because ready resets tripId to 0 and then
		// advances it, the first target is post 1, or post 0 when only one post exists.
		if (tripId == posts.size)
			tripId = 0;
		
		nextStop = posts.get(tripId);
		Vector2 traj = nextStop.cpy().sub(pos);

		// Keeps only the larger component; for example (300, 40) becomes (300, 0), is normalised
		// to (1, 0) and is scaled to (200, 0). When both components are equal neither branch
		// zeroes anything, and the vector stays diagonal.
		if (Math.abs(traj.x) > Math.abs(traj.y)) // straight moving either horizontal or vertical
			traj.y = 0;
		
		if (Math.abs(traj.y) > Math.abs(traj.x))
			traj.x = 0;
		
		a = traj.nor().scl(200);
	
		setV(0,0);
	}

	@Override
	public void update(float delta)
	{
		if (hasReady)
		{
			if (Math.abs(pos.dst2(nextStop)) < tolerance2)
				changeTrip();
		}
		
		super.update(delta);
	}
	
	public void addPost(float x,float y)
	{
		posts.add(new Vector2(x,y));
	}
	
	public void addPost(Vector2 pos)
	{
		addPost(pos.x,pos.y);
	}
	
	public void pull(Entity ent)
	{
		// Switches to the next post before the platform is repositioned against ent.
		changeTrip();
		
		setY(ent.getTop() + getHeight() / 2);
	}
}
