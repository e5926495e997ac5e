/*
 * Holds a club's descriptive texts and three status flags. Every text field starts as "NA" and
 * each setter ignores null, so the getters never return null; the flags start false and can only
 * be raised, never cleared, and hasAnyStatus reports whether any of them is raised.
 */
package com.telrora.gui;

final class ClubData
{
	/**
	 * The placeholder "NA" stays until a setter gets a non-null value; an empty string counts as a
	 * value and replaces it.
	 */
	private String name = "NA";
	private String stadium = "NA";
	private String coach = "NA";
	private String sponsor = "NA";
	private String president = "NA";
	private String manager = "NA";
	private String kit = "NA";
	private String league = "NA";
	private String country = "NA";
	
	/**
	 * No method clears these flags, so once set a flag stays true for the life of the object.
	 */
	private boolean injured = false;
	private boolean suspended = false;
	private boolean retired = false;
	
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String name)
	{
		// A null argument keeps the previous value, so setName(null) after setName("X") still
		// returns "X"; every other text setter follows the same rule.
		if (name != null)
		{
			this.name = name;
		}
	}
	
	public final String getStadium()
	{
		return stadium;
	}
	
	public final void setStadium(String stadium)
	{
		if (stadium != null)
		{
			this.stadium = stadium;
		}
	}
	
	public final String getCoach()
	{
		return coach;
	}
	
	public final void setCoach(String coach)
	{
		if (coach != null)
		{
			this.coach = coach;
		}
	}
	
	public final String getSponsor()
	{
		return sponsor;
	}
	
	public final void setSponsor(String sponsor)
	{
		if (sponsor != null)
		{
			this.sponsor = sponsor;
		}
	}
	
	public final String getPresident()
	{
		return president;
	}
	
	public final void setPresident(String president)
	{
		if (president != null)
		{
			this.president = president;
		}
	}
	
	public final String getManager()
	{
		return manager;
	}
	
	public final void setManager(String manager)
	{
		if (manager != null)
		{
			this.manager = manager;
		}
	}
	
	public final String getKit()
	{
		return kit;
	}
	
	public final void setKit(String kit)
	{
		if (kit != null)
		{
			this.kit = kit;
		}
	}
	
	public final String getLeague()
	{
		return league;
	}
	
	public final void setLeague(String league)
	{
		if (league != null)
		{
			this.league = league;
		}
	}
	
	public final String getCountry()
	{
		return country;
	}
	
	public final void setCountry(String country)
	{
		if (country != null)
		{
			this.country = country;
		}
	}
	
	public final boolean isInjured()
	{
		return injured;
	}
	
	public final void setInjured()
	{
		injured = true;
	}
	
	public final boolean isSuspended()
	{
		return suspended;
	}
	
	public final void setSuspended()
	{
		suspended = true;
	}
	
	public final boolean isRetired()
	{
		return retired;
	}
	
	public final void setRetired()
	{
		retired = true;
	}
	
	/**
	 * True if at least one of injured, suspended or retired is set; false for a new instance.
	 */
	public final boolean hasAnyStatus()
	{
		return (injured || suspended || retired);
	}
}
