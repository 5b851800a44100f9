/*
 * Shows the time elapsed since a start timestamp as mm:ss, refreshed from act about twice a
 * second, and pulses its alpha between refreshes. set_time starts or stops it, and a start time of
 * 0 keeps it idle.
 */
package ru.calrinor.contractioncounter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Calendar;

public class ShvatkiTimerLabel extends Label {

	private float timer = 0;
	private long start_time = 0;
	Color color = null;
		
	public ShvatkiTimerLabel(CharSequence text, Skin skin, String styleName) {
		super("00:00", skin, styleName);
		
		// Keeps the label's own Color so act can change only its alpha.
		color = super.getColor();
	}
	
	public void set_time(long time){
		start_time = time;
		
		long end;
        long diff;
        String result = "";
        end = Calendar.getInstance().getTimeInMillis();
        // A start time of 0 means stopped, which shows zeros.
        diff = start_time == 0 ? 0 : end - start_time;
        long minutes = (diff/60000)%60;
        if(minutes < 10) result += "0";
        result += minutes + ":";
        long seconds = (diff/1000)%60;
        if(seconds < 10) result += "0";
        result += seconds;

        this.setText(result);
	}
	
	@Override
	public void act(float delta) {
		if(start_time != 0){
            timer += delta;
            
			// The text is refreshed once the accumulated delta passes half a second, and timer
			// then restarts from 0.
			if(timer > 0.5f){
				timer = 0;
				
				long end;
		        long diff;
		        String result = "";
		        end = Calendar.getInstance().getTimeInMillis();
		        diff = end - start_time;
		        long minutes = (diff/60000)%60;
		        if(minutes < 10) result += "0";
		        result += minutes + ":";
		        long seconds = (diff/1000)%60;
		        if(seconds < 10) result += "0";
		        result += seconds;
		        
		        this.setText(result);
        	}
		}
		
		// Alpha falls as timer grows, from 1.0 just after a refresh to about 0.5 before the next
		// one, so the label blinks every half second while it runs.
		color.a = 1f - timer;
		super.setColor(color);
		
		super.act(delta);
	}
}
