package com.solnolia.extra;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads CPU details from /proc/cpuinfo and the cpufreq files of cpu0 only.
 */
public class CpuManager
{
    /**
     * Reads the "CPU variant" value from the first 1024 bytes of "/proc/cpuinfo".
     * @return The value of the last such line (at least 1 if found), or 0 if none was found
     */
	public static int GetCPUCount()
	{
        // Stays empty if the read fails, so the loop below finds nothing and 0 is returned.
        String contents="";
        int cpu_count = 0;
       try {
       	  
           RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");
           byte[] buffer = new byte[1024];
           // Only one read of up to 1024 bytes; later lines of the file are never seen.
           reader.read(buffer);
           contents = new String(buffer);
           // The buffer is zero-filled past the bytes read, so the text is cut at the first NUL.
           int firstNull = contents.indexOf((char)0);
           if (firstNull != -1) {
        	   contents = contents.substring(0, firstNull);
           }
       }
       catch (IOException exception) {
           exception.printStackTrace();
       }
	    String[] lines = contents.split("\n");

	    for(String line : lines) {
	         if (line.contains("CPU variant")) {
	             int index = line.indexOf(": ");
	             if (index < 0) {
	            	 continue;
	             }
	             String value = line.substring(index+2);
	             // A value that does not parse keeps 1; Integer.decode accepts hex such as "0x3",
	             // giving 3.
	             cpu_count = 1;
	             try {
     	    		  cpu_count = Integer.decode(value);
     	    		  
     	    		  if (cpu_count == 0) {
     	    			  cpu_count = 1;
     	    		  }
     	    		
     	    	  }  catch (NumberFormatException e) {
     	    	
     	    	  }
	         } else if (line.contains("BogoMIPS")) {
	             // The result is discarded, so BogoMIPS lines change nothing.
	             line.indexOf(": ");
	         }
	    }
	    return cpu_count;
	}
		
	public static String GetCpuName() {
		 String[] obj = null;
		 String cpuHardwareStr = null;
		 try{
		  FileReader fr = new FileReader("/proc/cpuinfo");
		  BufferedReader br = new BufferedReader(fr);
		  String text = br.readLine();
		  br.close();
		  // Splits only the first line at its first colon plus whitespace; with no such separator
		  // obj[1] throws ArrayIndexOutOfBoundsException.
		  obj = text.split(":\\s+", 2);
		  for (int i = 0; i< obj.length; i++)
		  {
		  }
		  
		  cpuHardwareStr = obj[1];
		 }catch (FileNotFoundException e) {
		  e.printStackTrace();
		 } catch (IOException e) {
		  e.printStackTrace();
		 }
		 return cpuHardwareStr;
	}
	public static String GetCurCpuFreq() {
		String result = "N/A";
		  FileReader fr;
		  try {
		   fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
		   BufferedReader br = new BufferedReader(fr);
		   String text = br.readLine();
		   br.close();
		   result = text.trim();
		   
		  } catch (FileNotFoundException e) {
		   e.printStackTrace();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  // On a read failure "N/A" reaches KBtoMB and Integer.parseInt throws
		  // NumberFormatException.
		  return KBtoMB(result);
	}
	private static String GetFreq(String[] args){
		  String result = "";
		  InputStream in = null;
		  try{
		   java.lang.Process process = new ProcessBuilder(args).start();
		   in = process.getInputStream();
		   // Output is appended in 24-byte chunks, but each whole buffer is turned into a string,
		   // so a short last read carries leftover bytes from the previous chunk.
		   byte[] re = new byte[24];
		   while(in.read(re) != -1){
		    result = result + new String(re);
		   }
		   in.close();
		  } catch(IOException e){
		   result = "N/A";
		   e.printStackTrace();
		  }     
		  return KBtoMB(result);
	}
	/**
	 * Divides by 1000 with integer truncation: "1500000" becomes "1500"; the input must be a plain
	 * integer after trimming.
	 */
	private static String KBtoMB(String in) {
		return String.valueOf(Integer.parseInt(in.trim())/1000);
	}
	public static String GetMaxCpuFreq() {
		return GetFreq(new String[]{
				"/system/bin/cat",
				"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"});
	}
	public static String GetMinCpuFreq() {
		return GetFreq(new String[]{
				"/system/bin/cat",
				"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"});
	}
	
}
