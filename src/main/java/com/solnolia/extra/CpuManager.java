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
     * Counts the processors listed in "/proc/cpuinfo" from the last "processor" index line.
     * @return That index plus one, or 0 if none was found
     */
	public static int GetCPUCount()
	{
        // Stays empty if the read fails, so the loop below finds nothing and 0 is returned.
        String contents="";
        int cpu_count = 0;
       try {
       	  
           RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");
           byte[] buffer = new byte[1024];
           // Reads the whole file, 1024 bytes at a time.
           StringBuilder text = new StringBuilder();
           int count;
           while ((count = reader.read(buffer)) > 0) {
               text.append(new String(buffer, 0, count));
           }
           reader.close();
           contents = text.toString();
       }
       catch (IOException exception) {
           exception.printStackTrace();
       }
	    String[] lines = contents.split("\n");

	    for(String line : lines) {
	         if (line.startsWith("processor")) {
	             int index = line.indexOf(": ");
	             if (index < 0) {
	            	 continue;
	             }
	             String value = line.substring(index+2);
	             // A value that does not parse keeps 1; the index counts from 0, so "processor : 7"
	             // gives 8.
	             cpu_count = 1;
	             try {
     	    		  cpu_count = Integer.decode(value.trim()) + 1;
     	    		  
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
		  // The name stands on the "Processor" line of older kernels, on "Hardware" on newer ARM
		  // ones and on "model name" on x86; index lines such as "processor : 0" are skipped.
		  while (text != null && !text.startsWith("Processor") && !text.startsWith("Hardware")
				  && !text.startsWith("model name")) {
			  text = br.readLine();
		  }
		  br.close();
		  if (text == null) {
			  return null;
		  }
		  // Splits the line at its first colon plus whitespace; with no such separator obj[1]
		  // throws ArrayIndexOutOfBoundsException.
		  obj = text.split(":\\s+", 2);
		  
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
		  // On a read failure "N/A" reaches KBtoMB and comes back as it is.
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
	 * Divides by 1000 with integer truncation: "1500000" becomes "1500"; text that is not a plain
	 * integer after trimming, such as "N/A" or "", gives "N/A".
	 */
	private static String KBtoMB(String in) {
		try {
			return String.valueOf(Integer.parseInt(in.trim())/1000);
		} catch (NumberFormatException e) {
			return "N/A";
		}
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
