/*
 * Keeps the contraction log as one flat JSON list of millisecond timestamps under the "shvatki"
 * key of the "Labor" preferences, along with the chosen language. add_shvatka and remove_shvatka
 * edit that list and flush it at once; get_contractions reads it back into Contraction objects
 * grouped by four and caches them in meta_contractions. The average and trend methods read only
 * that cache, so get_contractions must run first, and they see the list as it was at that call.
 */
package ru.calrinor.contractioncounter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyData {
	
	Preferences prefs = null;
	Json json = null;
	ArrayList<Contraction> meta_contractions;
	
	public MyData(){
		prefs = Gdx.app.getPreferences("Labor");
		json = new Json();
	}
	
	public ArrayList<Long> getShvatki() {
        ArrayList<Long> data = json.fromJson(ArrayList.class, prefs.getString("shvatki"));
        // A null parse result is replaced by an empty list, so callers never get null.
        if(data == null) data = new ArrayList<Long>();
        return data;
    }
	
	public ArrayList<Contraction> get_contractions() {
        ArrayList<Long> data = json.fromJson(ArrayList.class, prefs.getString("shvatki"));
		ArrayList<Contraction> result = new ArrayList<Contraction>();
		
        if(data != null){   
	        int size = data.size();
			// Entries run contraction in, contraction out, interval in, interval out; for example
			// [t0,t1,t1,t2,t2] gives (t0,t1,t1,t2) and (t2,null,null,null).
			for(int i = 0; i < size; i += 4){
				Long contraction_in = data.get(i);
				Long contraction_out = ((i + 1) < size) ? data.get(i + 1) : null;
				Long interval_in = ((i + 2) < size) ? data.get(i + 2) : null;
				Long interval_out = ((i + 3) < size) ? data.get(i + 3) : null;
				
				result.add(new Contraction(contraction_in, contraction_out, interval_in, interval_out));
			}
		}
        meta_contractions = result;
        return result;
    }

    public void add_shvatka(){
        ArrayList<Long> data = json.fromJson(ArrayList.class, prefs.getString("shvatki"));

        if(data == null){
            data = new ArrayList<Long>();
        }

        data.add(Calendar.getInstance().getTimeInMillis());
        // An even size after the add means an open span was just closed, so a second stamp opens
        // the next one. From empty, one call gives [t0] and the next gives [t0,t1,t1'], where t1'
        // is read a moment after t1.
        if(data.size()%2 == 0){
        	data.add(Calendar.getInstance().getTimeInMillis());
        }

        prefs.putString("shvatki",json.toJson(data)).flush();
    }

    public void remove_shvatka(){
        ArrayList<Long> data = json.fromJson(ArrayList.class, prefs.getString("shvatki"));

        if(data == null || data.isEmpty()) return;
        Long current = Calendar.getInstance().getTimeInMillis();
        Long last = data.get(data.size()-1);
        // Within a second of the last stamp, the last two entries are dropped, or only one if one
        // is left. Otherwise the last stamp is moved to now.
        if(current-last <= 1000){
            data.remove(data.size()-1);
            if(!data.isEmpty())
                data.remove(data.size()-1);
        } else {
            data.set(data.size()-1, current);
        }

        prefs.putString("shvatki",json.toJson(data)).flush();
    }
    
    /**
     * Counts the groups that have both contraction stamps. Only the last group can lack entries,
     * so these groups form a prefix that the average loops index from 0.
     */
    private int get_last_index_contractions(){
    	int result = 0;
    	for(int i = 0; i < meta_contractions.size(); i++) {
    		if(meta_contractions.get(i).get_contraction_duration() != null) result++;
    	}
    	
    	return result;
    }
    
    /**
     * Averages the completed contractions except the newest. With durations 30000, 40000 and 50000
     * it gives (30000+40000)/2 = 35000; with one or zero completed it gives 0.
     */
    public Long get_before_average_contraction(){
    	Long result = new Long(0);
    	int before_last_index = get_last_index_contractions() - 1;
    	for(int i = 0; i < before_last_index; i++){
    		result += meta_contractions.get(i).get_contraction_duration();
    	}
    	return ((before_last_index) == 0) ? new Long(0) : result/(before_last_index);
    }
    
    /**
     * Same average with the newest included: 120000/3 = 40000 in that example.
     */
    public Long get_after_average_contraction(){
    	Long result = new Long(0);
    	int last_index = get_last_index_contractions();
    	for(int i = 0; i < last_index; i++){
    		result += meta_contractions.get(i).get_contraction_duration();
    	}
    	return ((last_index) == 0) ? new Long(0) : result/(last_index);
    }
    
    public int contractions_increase(){
    	// Compares the two averages in whole seconds: in that example 35 < 40 returns 1, a larger
    	// earlier average returns -1, and equal values return 0.
    	return (get_before_average_contraction().intValue()/1000 < get_after_average_contraction().intValue()/1000) ? 1 : (get_before_average_contraction().intValue()/1000 > get_after_average_contraction().intValue()/1000) ? (-1) : 0;
    }
    
    private int get_last_index_intervals(){
    	int result = 0;
    	for(int i = 0; i < meta_contractions.size(); i++) {
    		if(meta_contractions.get(i).get_interval_duration() != null) result++;
    	}
    	
    	return result;
    }
    
    /**
     * Same scheme as the contraction averages, applied to interval durations.
     */
    public Long get_before_average_interval(){
    	Long result = new Long(0);
    	int before_last_index = get_last_index_intervals() - 1;
    	for(int i = 0; i < before_last_index; i++){
    		result += meta_contractions.get(i).get_interval_duration();
    	}
    	return ((before_last_index) == 0) ? new Long(0) : result/(before_last_index);
    }
    
    public Long get_after_average_interval(){
    	Long result = new Long(0);
    	int last_index = get_last_index_intervals();
    	for(int i = 0; i < last_index; i++){
    		result += meta_contractions.get(i).get_interval_duration();
    	}
    	return ((last_index) == 0) ? new Long(0) : result/(last_index);
    }
    
    public int interval_increase(){
    	return (get_before_average_interval().intValue()/1000 < get_after_average_interval().intValue()/1000) ? 1 : (get_before_average_interval().intValue()/1000 > get_after_average_interval().intValue()/1000) ? (-1) : 0;
    }
    
    public void reset_shvatka(){
        prefs.putString("shvatki",json.toJson(new ArrayList<Long>())).flush();
    }


    /**
     * Formats end minus start as mm:ss; minutes wrap at 60, so 3725000 ms gives "02:05".
     */
    public String get_time_differece(long start, long end){
        long diff;
        String result = "";
        diff = end - start;
        long minutes = (diff/60000)%60;
        if(minutes < 10) result += "0";
        result += minutes + ":";
        long seconds = (diff/1000)%60;
        if(seconds < 10) result += "0";
        result += seconds;

        return result;
    }
    
    public String get_time_string(long duration){
        String result = "";
        long minutes = (duration/60000)%60;
        if(minutes < 10) result += "0";
        result += minutes + ":";
        long seconds = (duration/1000)%60;
        if(seconds < 10) result += "0";
        result += seconds;

        return result;
    }

    /**
     * Formats the time of day as HH:mm:ss in Calendar's default time zone.
     */
    public String get_time(long time){
        String result= "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if(calendar.get(Calendar.HOUR_OF_DAY) < 10) result += "0";
        result+=calendar.get(Calendar.HOUR_OF_DAY)+":";
        if(calendar.get(Calendar.MINUTE) < 10) result += "0";
        result+=calendar.get(Calendar.MINUTE)+":";
        if(calendar.get(Calendar.SECOND) < 10) result += "0";
        result+=calendar.get(Calendar.SECOND);

        return result;

    }

    public String get_date(long time){
        String result= "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if(calendar.get(Calendar.DAY_OF_MONTH) < 10) result += "0";
        result+=calendar.get(Calendar.DAY_OF_MONTH)+".";
        // Calendar.MONTH is zero-based
        int month = calendar.get(Calendar.MONTH) + 1;
        if(month < 10) result += "0";
        result+=month;


        return result;

    }
	
	public void set_language(int language){
		prefs.putInteger("language", language).flush();
	}
	
	public int get_language(){
		// A value of -1 marks an unset language; the first read picks 1 for the ru_RU default
		// locale and 0 otherwise, then stores the choice.
		int lan = prefs.getInteger("language", -1);
		if(lan == -1) {
			lan = 0;
			if(Locale.getDefault().toString().equals("ru_RU")) lan = 1; 
			set_language(lan);
		}
		return lan;
	}
	
	public void change_language(){
		int lan = get_language();
		lan++;
		// Cycles 0 to 1 and back to 0.
		if(lan > 1) lan = 0;
		set_language(lan);
	}

}
