/*
 * Background thread that sends queued lists of form fields to SDKClass.m_strPostURL as HTTP POSTs.
 * Callers fill a list with AddString and hand it over with AddPostInfo, and run drains the queues
 * one list per pass. Both queues are concurrent, so other threads can add lists while the loop
 * runs. The loop checks every 200 ms and slows to every 20 s after a long run of empty checks.
 */
package com.elledex.a8.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AndroidPostThread extends Thread 
{
	

	/**
	 * Counts empty polls in a row; only a successful post sets it back to 0, so a failed post
	 * leaves the slow interval in place.
	 */
	int                                    count          = 0;
	String 								   m_strType;
	Queue<ArrayList<BasicNameValuePair>>   m_infoList1    = new ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>>();  
	Queue<ArrayList<BasicNameValuePair>>   m_infoList2    = new ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>>(); 
	
	//压入数据,队列1压入失败时放入队列2
	public void AddPostInfo(ArrayList<BasicNameValuePair> _pairs)
	{
		// ConcurrentLinkedQueue is unbounded, so offer returns true for any non-null list; a null
		// list throws NullPointerException.
		if( m_infoList1.offer(_pairs) == false)
			m_infoList2.offer(_pairs);
	}
	//添加名字与数据
	public ArrayList<BasicNameValuePair> AddString(ArrayList<BasicNameValuePair> _pairs , String name , String value)
	{
		Log.e("PostInfo" , "AddString " + name);
		// A null value becomes "" so every pair added carries text.
		if(value == null)
			value = "";
		
		// The last call wins: m_strType takes the value when the name is "type", and otherwise the
		// name itself.
		if(name.equals("type"))
			m_strType = value;
		else
			m_strType = name;
		
		_pairs.add(new BasicNameValuePair(name, value));
		// Returns the same list it was given, so calls can be chained.
		return _pairs;
	}


	public void run()
	{
		if(m_strType == null)
			m_strType = "";
		
		// An interrupted sleep ends the loop and the thread; a failed post drops only its own item.
		try 
		{
			while(true)
			{ 
					//先取队列1的数据,队列1为空时再取队列2
					ArrayList<BasicNameValuePair>   _pairs       = m_infoList1.poll(); //移除并返回队列头部的元素
					if( _pairs == null )  
						_pairs = m_infoList2.poll();
					
					if(_pairs != null)
					{
						
							// Each item gets its own client, and the finally block shuts down its
							// connections whether the post succeeds or throws.
							DefaultHttpClient    m_client = new DefaultHttpClient();
							try
							{
							HttpPost             m_httpPost = new HttpPost(SDKClass.m_strPostURL);
							UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(_pairs,"utf-8");
							m_httpPost.setEntity(p_entity);
							m_client.execute(m_httpPost);
							count = 0;
							}
							catch (Exception e)
							{
								Log.e("PostException", "err: " + e);
							}
							finally
							{
								m_client.getConnectionManager().shutdown();
							}
					}
					else
						count ++;
				
				// After 300 empty polls, about 60 s, a newly queued item can wait up to 20 s
				// before it is sent, until a successful post resets count.
				if(count>=300)    //300 次 * 200ms,约1分钟都没数据,就延长检查间隔
				{
					sleep(20000);  //改为每20秒检查一次
				}
				else
					sleep(200);

				
			}	
		} 
		catch (Exception e) 
		{
			Log.e("PostException", "err: " + e);
			e.printStackTrace();
		}
	}

}
