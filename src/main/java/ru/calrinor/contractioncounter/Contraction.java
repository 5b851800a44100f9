/*
 * Holds one contraction and the interval after it as four nullable millisecond timestamps, grouped
 * this way by MyData.get_contractions. Each span is derived as end minus start.
 */
package ru.calrinor.contractioncounter;

public class Contraction {
	
	private Long contraction_in;
	private Long contraction_out;
	private Long interval_in;
	private Long interval_out;
	
	
	public Contraction(Long contraction_in, Long contraction_out, Long interval_in, Long interval_out){
		this.contraction_in = contraction_in;
		this.contraction_out = contraction_out;
		this.interval_in = interval_in;
		this.interval_out = interval_out;
	}
		
	public Long get_contraction_in(){
		return this.contraction_in;
	}
	
	public Long get_contraction_out(){
		return this.contraction_out;
	}
	
	/**
	 * Returns null when either end is missing, as in the last group of an unfinished list; MyData
	 * counts only non-null durations. For example, in 10000 and out 40000 give 30000.
	 */
	public Long get_contraction_duration(){
		if(this.contraction_in != null && this.contraction_out != null){
			return this.contraction_out - this.contraction_in;
		}
		return null;
	}
	
	public Long get_interval_in(){
		return this.interval_in;
	}
	
	public Long get_interval_out(){
		return this.interval_out;
	}
	
	public Long get_interval_duration(){
		if(this.interval_in != null && this.interval_out != null){
			return this.interval_out - this.interval_in;
		}
		return null;
	}
}
