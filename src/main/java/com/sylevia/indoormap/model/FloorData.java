/*
 * Serializable floor record with a name code, source id and integer index.
 */
package com.sylevia.indoormap.model;

import java.io.Serializable;

public class FloorData implements Serializable
{
	private static final long serialVersionUID = -7916048359419294397L;
	
	public String fl_namecode;
	public String fl_sourceid; 
	public int fl_index;
}
