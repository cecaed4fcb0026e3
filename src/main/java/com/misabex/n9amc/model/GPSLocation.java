/*
 * Holds one location fix: latitude, longitude, the time as a string, and optional network,
 * battery, GPS and tracking status strings. Three constructors fill more fields each; fields not
 * passed stay null, or 0 for id. Getters and setters read and write each field directly.
 */
package com.misabex.n9amc.model;

public class GPSLocation {
    int id;
    /**
     * Boxed Double, so a coordinate can stay null when no constructor or setter supplies it.
     */
    Double latitute;
    Double longitute;
    String latlongtime;
    String networkstatus;
    String batterystatus;
    String gpsstatus;
    String statusTrack;
    
	public GPSLocation(){
		
	}
	
	public GPSLocation(int id, Double latitute, Double longitute, String latlongtime){
	    this.id=id;  
	    this.latitute=latitute;
	    this.longitute=longitute;
	    this.latlongtime=latlongtime;

	}
	
	/**
	 * Leaves id at 0 and all four status strings null.
	 */
	public GPSLocation( Double latitute, Double longitute, String latlongtime){
	   
	    this.latitute=latitute;
	    this.longitute=longitute;
	    this.latlongtime=latlongtime;
	}
	
	/**
	 * Sets every field except id, mapping each underscored parameter to the matching field.
	 */
	public GPSLocation( Double latitute, Double longitute, String latlongtime,String network_status, String battery_status, String gps_status, String status_track){
		   
	    this.latitute=latitute;
	    this.longitute=longitute;
	    this.latlongtime=latlongtime;
	    this.networkstatus=network_status;
	    this.batterystatus=battery_status;
	    this.gpsstatus=gps_status;
	    this.statusTrack=status_track;
	}
	
	 public int getId() {
		        return id;
		    }
	 public void setId(int id) {
		        this.id = id;
		    }
	 public Double getLatitute() {
		        return latitute;
		    }
	 public void setLatitute(Double latitute) {
		        this.latitute = latitute;
		    }
	 public Double getLongitute() {
		        return longitute;
		    }
	 public void setLongitute(Double longitute) {
		        this.longitute = longitute;
		    }
	 public String getLatlongtime() {
		        return latlongtime;
		    }
	 public void setLatlongtime(String latlongtime) {
		        this.latlongtime = latlongtime;
		    }
	 
	 public String getNetworkstatus() {
	        return networkstatus;
	      }

	  public void setNetworkstatus(String networkstatus) {
	        this.networkstatus = networkstatus;
	      }
	  public String getBatterystatus() {
	        return batterystatus;
	      }

	  public void setBatterystatus(String batterystatus) {
	        this.batterystatus = batterystatus;
	      }
	  public String getGpsstatus() {
	        return gpsstatus;
	      }

	  public void setGpsstatus(String gpsstatus) {
	        this.gpsstatus = gpsstatus;
	      }
	  
	  public String getStatusTrack() {
	        return statusTrack;
	      }

	  public void setStatusTrack(String statusTrack) {
	        this.statusTrack = statusTrack;
	      }
}
