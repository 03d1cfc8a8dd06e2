/*
 * Holds one radio station. DBStationInit gets lists of these both from CHandXml's parsed feed and
 * from DBStationAll's table. The fields are package-private, so DBStationInit reads several of
 * them directly, such as aktivna, FAVORITE, bad_strm and dateOfLastUpdate. The accessors only get
 * or set a field.
 */
package galvolio.srcd;

public class DBStationRow{
	   int ID;
	   /**
	    * Has no default, unlike aktivna and bad_strm. DBStationInit calls equals on it for rows
	    * returned by giveAllStations.
	    */
	   String FAVORITE;  
	   String IME;  
	   String STREAM;  
	   String website;  
	   String PICTURE_LINK;  
	   String GENRE;  
	   String alarm_appointed; 
	   int zadnja_verzija_za_pravi_alarm;
	   String tagovi="";
	   int idizcelel;
	   int favpor;
	   /**
	    * Defaults to "0", so a feed row whose active flag is never set is skipped by
	    * DBStationInit's insert.
	    */
	   String aktivna="0";
	   String VERXML;
	   /**
	    * Empty by default and stored as-is in the update-date column.
	    */
	   String dateOfLastUpdate="";
	   String adresaSlike="nekaadresa";
	   /**
	    * Defaults to "0". DBStationInit copies a "1" here into the new row's bad-vote column for
	    * the same stream.
	    */
	   String bad_strm="0";
	   public int getID() {
		   return this.ID;
		   }
		   public void setID(int sID) {
		   this.ID = sID;
		   }
		   public int returnsTheLatestVersionForTheRightAlarm() {
			   return this.zadnja_verzija_za_pravi_alarm;
			   }public void setsTheLatestVersionForTheRightAlarm(int  zvzpa) {
			   this.zadnja_verzija_za_pravi_alarm = zvzpa;
			}
		   public String getAlarmPosted() {
				   return this.alarm_appointed;
				   }
				   public void setAlarmPosted(String ap) {
				   this.alarm_appointed = ap;
				   }
				   
		   public String getSName() {
			   return this.IME;
			   }
			   public void setSName(String ime) {
			   this.IME = ime;
			   }
			   			   
			   public String getStream() {
				   return this.STREAM;
				   }
				   public void setStream(String stream) {
				   this.STREAM = stream;
				   }
				   public String getLink() {
					   return this.website;
					   }
					   public void set_websites(String website) {
					   this.website = website;
					   }
					   
					  public String getGenre() {
						   return this.GENRE;
						   }
						   public void setGenre(String genre) {
						   this.GENRE = genre;
						   }
						   
						   public String getLinkSlike() {
							   return this.PICTURE_LINK;
							   }
							   public void setLinkSlike(String linkSlike) {
							   this.PICTURE_LINK = linkSlike;
							   }
							   public String getFavorite() {
								   return this.FAVORITE;
								   }
								   public void setFavorite(String favorite) {
								   this.FAVORITE = favorite;
								   }
							public String getAktivna() {
									   return this.aktivna;
									   }
									   public void setAktivna(String aktivna) {
									   this.aktivna = aktivna;
									   }
									   
									   public int favporeduvrati() {
										   return this.favpor;
										   }
										   public void favporedusetuj(int fpr) {
										   this.favpor = fpr;
										   }
										   
										   public int getOrgID() {
											   return this.idizcelel;
											   }
											   public void setOrgID(int spomID) {
											   this.idizcelel = spomID;
											   }
											   
											   public String getVXml() {
												   return this.VERXML;
												   }
												   public void setVXml(String verXml) {
												   this.VERXML = verXml;
												   }
									   
}
