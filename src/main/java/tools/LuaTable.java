/*
 * Keeps string-keyed values of three types (int, String, boolean) and writes them out as a JSON
 * object string. The Set overloads store a tagged PairData per key, Remove drops a key, and
 * GetTableString reads each tag to put the value into the JSON with its own type.
 */
package tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaTable {
	
	private final int STRING_DATA = 1;
	private final int INT_DATA = 2;
	private final int BOOL_DATA = 3;
	/**
	 * A HashMap, so the key order in the JSON output is not fixed.
	 */
	private Map<String,PairData> _map = null;
	public LuaTable(){
		_map = new HashMap<String, PairData>();
	}
	/**
	 * A tagged value: data_type picks which of the three fields holds it, and the other two keep
	 * their defaults.
	 */
	private class PairData{
		public int data_type  = STRING_DATA;
		public int data_int = 0;
		public String data_string= "";
		public boolean data_bool = false;
		
		public PairData(int _int){
			data_type = INT_DATA;
			data_int = _int;
		}
		public PairData(String _string){
			data_type = STRING_DATA;
			data_string = _string;
		}
		public PairData(boolean _boolean){
			data_type = BOOL_DATA;
			data_bool = _boolean;
		}
	}
	/**
	 * Each entry keeps its type, so Set("n", 5) gives {"n":5}, not {"n":"5"}. If put throws for
	 * one entry, the trace is printed and that key is left out while the rest are still written.
	 */
	public String GetTableString(){
		
		Iterator<Map.Entry<String, PairData>> iterator = _map.entrySet().iterator();
		JSONObject jobject = new JSONObject();
		while(iterator.hasNext()){
			Map.Entry<String,PairData> _entry = iterator.next();
			try {
				if(_entry.getValue().data_type==STRING_DATA)
					jobject.put(_entry.getKey(),_entry.getValue().data_string);
				else if(_entry.getValue().data_type==INT_DATA)
					jobject.put(_entry.getKey(),_entry.getValue().data_int);
				else if(_entry.getValue().data_type==BOOL_DATA)
					jobject.put(_entry.getKey(),_entry.getValue().data_bool);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jobject.toString();
	}
	
	public void Remove(String key){
		_map.remove(key);
	}
	/**
	 * Each Set overload replaces any earlier value under the key, even one of another type:
	 * Set("a", 1) then Set("a", true) leaves only true.
	 */
	public void Set(String key,int value){
		PairData _data = new PairData(value);
		_map.put(key, _data);
	}
	public void Set(String key,String value){
		PairData _data = new PairData(value);
		_map.put(key, _data);
	} 
	public void Set(String key, boolean value){
		PairData _data = new PairData(value);
		_map.put(key, _data);
	}

}
