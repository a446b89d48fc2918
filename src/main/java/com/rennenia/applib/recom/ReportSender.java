/*
 * Builds a JSON report of one recommendation run and posts it to a server off the main thread. The
 * constructor captures the run's counts, duration, relevance figures and ranked apps. start()
 * executes the task, and doInBackground calls sendReport to serialize these values and send the
 * request. reportUrl is not assigned in this class, so the caller must set it before start().
 */
package com.rennenia.applib.recom;

import android.os.AsyncTask;

import network.HttpRequests;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender extends AsyncTask<Void, Void, Void>
{
	String reportUrl; // the caller sets it from AppSettings.getServerUrl()
	private static String appName="APPLIB/APPS 4 YOU";
	
	private int method;
	private int matching;
	private int notInstalled;
	private float minRelevance;
	private float avgRelevance;
	private float maxRelevance;
	private long duration;
	
	/**
	 * Holds AppRank items; the constructor replaces this default list with the one passed in,
	 * which may be null.
	 */
	private LinkedList apps=new LinkedList();
	
	public ReportSender(int method,int matching,int notInstalled,long duration,float maxRelevance,float avgRelevance,float minRelevance,LinkedList apps)
	{
		super();
		this.method=method;
		this.matching=matching;
		this.notInstalled=notInstalled;
		this.duration=duration;
		this.maxRelevance=maxRelevance;
		this.avgRelevance=avgRelevance;
		this.minRelevance=minRelevance;
		this.apps=apps;
	}

protected Void sendReport(Void... params)
{
	try{
		JSONObject jObject=new JSONObject();
		JSONObject report=new JSONObject();
		JSONArray appsJArr = new JSONArray();
		
		
		report.put("Method", this.method);
		report.put("Matching", this.matching);
		report.put("NotInstalled", this.notInstalled);
		report.put("MinRelev", this.minRelevance);
		report.put("AvgRelev", this.avgRelevance);
		report.put("MaxRelev",this.maxRelevance);
		report.put("Duration",this.duration);
		
		
		
		// AppsRanks is added only for a non-empty list, so a run with no apps sends the report
		// without that key; MatchCnt is the number of phrases stored for that app.
		if(this.apps!=null&&this.apps.size()>0)
		{
			for(Iterator a= this.apps.iterator();a.hasNext();)
			{
				AppRank app=(AppRank)a.next();
				
				JSONObject appJObject=new JSONObject();
				appJObject.put("AppId", app.appId);
				appJObject.put("Rank", app.rank);
				appJObject.put("MatchCnt", app.phrases.size());
				
				appsJArr.put(appJObject);
			};
			report.put("AppsRanks", appsJArr);
		}
		
		jObject.put("report", report);
		
		// The whole object, wrapped as {"report": {...}}, is sent as a single request parameter
		// named report.
		HashMap<String,String> reportParam=new HashMap<String,String>();
		reportParam.put("report", jObject.toString());
				
		InputStream is=HttpRequests.post(this.reportUrl,appName,reportParam);
		if(is!=null)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // The response is read to its end, and the stream is closed in finally even if reading
            // throws.
            try {
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
		}
	}catch(JSONException jex)
	{
		// Failures are only printed, and the task returns null in every case, so the caller gets
		// no result either way.
		jex.printStackTrace();
	}catch(UnsupportedEncodingException ueex)
	{
		ueex.printStackTrace();
	}catch(IOException ioEx)
	{
		ioEx.printStackTrace();
	}
	return null;
}

public void start()
{
	// An AsyncTask can be executed only once, so each report needs a new ReportSender.
	this.execute();
}

@Override
protected Void doInBackground(Void... params)
{
	return sendReport(params);
}
	
}
