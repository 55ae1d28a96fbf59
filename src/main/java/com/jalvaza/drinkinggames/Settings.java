/*
 * Stores the drinking-game data in one SQLite database and in a private SharedPreferences file
 * named DrinkingGamesFile. The database holds a rules table, seeded with thirteen card rules when
 * it is created, and a players table. The preferences hold the deck image, deck color number,
 * background, time delay and a sound flag. The public database methods open the database through
 * getWritableDatabase, read or write, and then call close() on their normal path, so the next call
 * reopens it. Reads fetch every column and take values by position, so the column order in the
 * create statements must not change.
 */
package com.jalvaza.drinkinggames;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Settings extends SQLiteOpenHelper 
{
	/**
	 * Name of the rules table; getRules reads through it.
	 */
	public final String kingsRulesTable = "tbl_rules";
	private final static String DATABASE_NAME = "DrinkingGames.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database; a version
	 * 1 database gets tbl_players added there.
	 */
	private final static int DATABASE_VERSION = 2;
	
	/**
	 * Used only to reach the preferences file, which each accessor opens again by name.
	 */
	private Context appContext;
	
    public Settings(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = context;
    }
   
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // value is the card rank, 1 for ace through 13 for king; getRules keys its map by it.
        db.execSQL("create table tbl_rules(value int PRIMARY KEY,  rule TEXT NOT NULL)");
        // A fresh install creates tbl_players here, so upgradeToVersion2 only runs on databases
        // made at version 1.
        db.execSQL("create table tbl_players(playerId INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT NOT NULL, numShowdowns INTEGER, active INTEGER NOT NULL)");
        	
        db.execSQL("INSERT INTO tbl_rules VALUES(1, 'ace waterfall- start drinking the person to the left of you cannot stop drinking until youre done, and same with the person on their left. etc...')");
        db.execSQL("INSERT INTO tbl_rules VALUES(2, 'two you -- You take two drinks.')");
        db.execSQL("INSERT INTO tbl_rules VALUES(3, 'give three - Distribute three drinks to anyone.')");
        db.execSQL("INSERT INTO tbl_rules VALUES(4, 'four slores - All girls take a drink')");
        db.execSQL("INSERT INTO tbl_rules VALUES(5, 'five never have I ever - Play a short round of never have I ever')");
        db.execSQL("INSERT INTO tbl_rules VALUES(6, 'six dix - All guys take a drink')");
        db.execSQL("INSERT INTO tbl_rules VALUES(7, 'seven heaven- Last person to put their beer up drinks')");
        db.execSQL("INSERT INTO tbl_rules VALUES(8, 'Eight date - Pick one person to always drink when you drink')");
        db.execSQL("INSERT INTO tbl_rules VALUES(9, 'Nine ryhme - Say a word, the person to the left must ryhme the word"+
        			" and after the person next to them. Until someone messes up. ')");
        db.execSQL("INSERT INTO tbl_rules VALUES(10, 'Ten categories - Say a category, the person to the left must say an item in that category,"+ 
        			" and then after the person next continues a new item in the category. Until someone messes up.')");
        db.execSQL("INSERT INTO tbl_rules VALUES(11, 'Jack thumb master - Whenever you put your thumb on the table everyone must also put there thumb on. "+
        			" Last person to takes a drink')");
        db.execSQL("INSERT INTO tbl_rules VALUES(12, 'Queen questions - Ask someone a question, they must in response ask another person a question. "+
        			" This continues until someone does not ask a question.')");
        db.execSQL("INSERT INTO tbl_rules VALUES(13, 'King Rule - Create a rule that everyone must do throughout the game. You must also pour beer into the center cup.')");
    }

    public HashMap<Integer, String> getRules()
    {
        // Stays null only if the cursor comes back closed; otherwise the caller gets a map,
        // possibly empty.
        HashMap<Integer, String> rules = null;
        
        // Null columns select every column, so index 0 is value and index 1 is rule.
        Cursor cursor = getdata(kingsRulesTable, null, null);
        
    	if(cursor.isClosed() == false)
    	{
    		// On an empty table the cursor is already after the last row, so the loop is skipped
    		// and an empty map is returned.
    		cursor.moveToFirst();
    		rules = new HashMap<Integer, String>();
    		
			while(cursor.isAfterLast() == false)
			{
				int value = cursor.getInt(0);
				String rule = cursor.getString(1);
				rules.put(value, rule);
				cursor.moveToNext();
			}
			
    		cursor.close();
    		// Closes the helper's database; the next call reopens it through getWritableDatabase.
    		close();
    	}
    	
    	return rules;
    }

    public String getDeckFile()
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	// Returned until updateCard stores a deck choice.
    	String defaultFile = "com.jalvaza.drinkinggames:layout/deck_image_btn0";    	
		return settings.getString("deckColor", defaultFile);
    }
    
    public void setTimeDelay(int seconds)
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt("timeDelay",seconds);
    	// commit writes to disk before returning; its boolean result is ignored.
    	editor.commit();
    }
    
    public String getBackgroundFile()
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	String defaultFile = "com.jalvaza.drinkinggames:drawable/old_table_texture";    	
    	return settings.getString("backgroundFile", defaultFile);
    }
    
    public void setBackgroundFile(String file)
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("backgroundFile",file);
    	editor.commit();
    }
    
    public int getTimeDelay()
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	// 0 until setTimeDelay has been called.
    	return settings.getInt("timeDelay", 0);
    }
    
    public int colorNumber()
    {
    	SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
    	// Written together with deckColor by updateCard; 0 until then.
    	return settings.getInt("deckColorNum", 0);
    }
    
    /**
     * Shared read helper: the caller must close the returned cursor and then the database.
     */
    private Cursor getdata(String table, String [] columns, String whereclause)
    {
    	SQLiteDatabase database = getWritableDatabase();
    	return database.query(table, columns, whereclause, null, null, null, null);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		try
	    {
	        if (newVersion > oldVersion)
	        {
	        	Log.i("Settings", "NEW version of database new="+newVersion+" old="+oldVersion);
	        	// One transaction covers every step, so either all steps apply or none do.
	        	db.beginTransaction();
	        	boolean success = true;
	
	        	// apply each version step in order, stopping at the first failure
	        	for (int i = oldVersion; i< newVersion; i++)
	        	{
	        	    // Cases are numbered by target version: going from 1 to 2 runs the loop once
	        	    // with i=1, so case 2 runs. A version with no case leaves success unchanged.
	        	    switch (i+1)
	        	    {
	        	    	case 2:
	        	    		success = upgradeToVersion2(db);
	        	    		Log.i("Settings", "upgrading to version 2");
	        	    		break;
	        	    }
	        	    if (!success) break;
	        	}
	
	        	// Without setTransactionSuccessful, endTransaction rolls back the steps that ran,
	        	// so a failed step leaves the old schema.
	        	if (success) 
	        		db.setTransactionSuccessful();
	        	db.endTransaction();
	        }
	    }
	    catch (Exception ex)
	    {
	    	// Exceptions are printed and not rethrown.
	    	ex.printStackTrace();
	    }
	}
	
	private boolean upgradeToVersion2(SQLiteDatabase db)
	{
		boolean success = false;
	
		try
		{
			// Throws, and so returns false, if tbl_players already exists.
			db.execSQL("create table tbl_players(playerId INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT NOT NULL, numShowdowns int, active INTEGER NOT NULL)");
			success = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return success;
	}
    
    public boolean updateDB(String table, ContentValues row, String whereclause)
    { 
        SQLiteDatabase database = getWritableDatabase();
        // A null whereclause matches every row in the table.
        long check = database.update(table, row, whereclause, null );
        close();
        // update returns how many rows changed.
        return check > 0;
    }
    
    public boolean insertRow(String table, ContentValues row)
    {
    	SQLiteDatabase database = getWritableDatabase();
    	// insert returns -1 on error, for example when a NOT NULL column such as name is left out.
    	long check = database.insert (table, null, row);
    	close();
    	return check != -1;
    }
    
    public boolean deleteRow(String table, String whereclause)
    {
    	SQLiteDatabase database = getWritableDatabase();
    	// delete returns 0 when no row matched, which is reported as false.
    	int rows = database.delete(table, whereclause, null);
    	close();
    	return rows > 0;
    }
    
    public int countRow(String table, String whereclause)
    {
    	SQLiteDatabase database = getWritableDatabase();
    	Cursor data = null;
    	
    	try
    	{
    		// A missing table or a malformed clause makes query throw SQLiteException.
    		data = database.query(table, null, whereclause, null, null, null, null);
    	}
    	catch(SQLiteException ex)
    	{
    		if(data != null && data.isClosed() == false)
    			data.close();
    		
    		// A failing query returns 0, the same as a query that matched no rows.
    		return 0;
    	}
    	
    	int count = data.getCount();
    	data.close();
    	close();
        
    	return count;
    }
    
    public void updateCard(String fileName, int cardColor)
    {
        SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("deckColorNum", cardColor);
        // Both keys go in one commit, so getDeckFile and colorNumber change together.
        editor.putString("deckColor", fileName);
        editor.commit();
    }
    
    public boolean isSoundOn()
    {
        SharedPreferences settings = appContext.getSharedPreferences("DrinkingGamesFile", Context.MODE_PRIVATE);
        // the "silentMode" preference holds whether sound is on
        // True when the key has never been written, so sound starts on.
        return settings.getBoolean("silentMode", true);
    }

    public void addPlayer(String name, int showdownCount, int active)
    {
    	// playerId is left out so that AUTOINCREMENT assigns it; the insert result is discarded.
    	ContentValues cv = new ContentValues();
    	cv.put("name", name);
    	cv.put("numShowdowns", showdownCount);
    	cv.put("active", active);

    	insertRow("tbl_players", cv);
    }
    
    public void removePlayer(int id)
    {
    	// id is an int, so the clause is plain digits, for example playerId=4.
    	deleteRow("tbl_players", "playerId=" + id);
    }
    
    public void updatePlayer(int id, String newName, int showdownCount, int active)
    {
    	ContentValues cv = new ContentValues();
    	cv.put("name", newName);
    	cv.put("numShowdowns", showdownCount);
    	cv.put("active", active);

    	// Overwrites all three columns; an unknown id changes nothing and reports no error.
    	updateDB("tbl_players", cv, "playerId=" + id);    	
    }
    
    public ArrayList<String> getPlayerNames()
    {
        ArrayList<String> players = null;
        
        Cursor cursor =  getdata("tbl_players", null, null);
        
    	// players stays null only when the cursor is closed; an empty table gives an empty list.
    	if(cursor.isClosed() == false)
    	{
    		cursor.moveToFirst();
    		players = new ArrayList<String>();
    		
			while(cursor.isAfterLast() == false)
			{
				// Index 1 is the name column.
				String name = cursor.getString(1);
				players.add(name);
				cursor.moveToNext();
			}
			
    		cursor.close();
    		close();
    	}
    	
    	return players;
    }
    
    public String getPlayerName(int id)
    {
        String name = null;
        
        Cursor cursor =  getdata("tbl_players", null, "playerId=" + id);
        
    	if(cursor.isClosed() == false)
    	{
    		// moveToFirst is false when no player has this id, so name stays null.
    		if(cursor.moveToFirst())
    			name = cursor.getString(1);
    		cursor.close();
    		close();
    	}
    	
    	return name;    	
    }
    
    public int getShowdownCount(int id)
    {
        int showdowns = 0;
        
        Cursor cursor =  getdata("tbl_players", null, "playerId=" + id);
        
    	if(cursor.isClosed() == false)
    	{
    		if(cursor.moveToFirst())
    			showdowns = cursor.getInt(2);
    		cursor.close();
    		close();
    	}
    	
    	return showdowns;
    }
    
    public int getPlayerIdFromName(String name)
    {
        int id = 0;
        
        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
        // O'Neil becomes 'O''Neil'. A null name becomes the text "null" through String.valueOf.
        Cursor cursor =  getdata("tbl_players", null, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(name)));
        
    	if(cursor.isClosed() == false)
    	{
    		// If several rows share the name, only the first row's id is taken.
    		if(cursor.moveToFirst())
    			id = cursor.getInt(0);
    		cursor.close();
    		close();
    	}
    	
    	// Returns 0 when the cursor is closed or no row holds the name. AUTOINCREMENT ids start
    	// at 1, so 0 never names a real player.
    	return id;    	
    }
    
    public int isPlayerActive(int id)
    {
    	int active = 0;
        
        Cursor cursor =  getdata("tbl_players", null, "playerId=" + id);
        
    	if(cursor.isClosed() == false)
    	{
    		if(cursor.moveToFirst())
    			active = cursor.getInt(3);
    		cursor.close();
    		close();
    	}
    	
    	return active;    	
    }
    
    public ArrayList<Integer> getPlayers()
    {
        ArrayList<Integer> players = null;
        
        Cursor cursor =  getdata("tbl_players", null, null);
        
    	if(cursor.isClosed() == false)
    	{
    		cursor.moveToFirst();
    		players = new ArrayList<Integer>();
    		
			while(cursor.isAfterLast() == false)
			{
				// Index 0 is playerId; ids come back in the order the query returns them.
				int id = cursor.getInt(0);
				players.add(id);
				cursor.moveToNext();
			}
			
    		cursor.close();
    		close();
    	}
    	
    	return players;        
    }
}
