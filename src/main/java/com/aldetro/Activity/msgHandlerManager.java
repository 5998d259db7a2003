/*
 * Process-wide registry, created on the first getInstance call. Each message type, keyed by its
 * enum ordinal, maps to at most one Handler, and stuBroardCastReceiver looks the handler up here
 * to forward messages.
 */
package com.aldetro.Activity;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.aldetro.Service.serviceCmd;

import java.util.Collections;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class msgHandlerManager {
	
	private HashMap<Integer,Handler> handlerMap = new HashMap<Integer, Handler>();
	private static msgHandlerManager handlerManager = null;
	
	public static msgHandlerManager getInstance(){
		if(handlerManager == null){
			handlerManager = new msgHandlerManager();
		}
		return handlerManager;
	}
    
    /**
     * A type maps to one handler only, so registering it again replaces the earlier handler and
     * the last registration wins.
     */
    public void RegisterHandler(serviceCmd.MsgType msgtype,Handler handler)
    {
    	
    	if(handlerMap.containsKey(msgtype.ordinal())){
    	   handlerMap.remove(msgtype.ordinal());
    	}
    	handlerMap.put(msgtype.ordinal(), handler);
    }
    
    /**
     * Removes the type whatever handler holds it; an unregistered type is a no-op.
     */
    public void UnRegisterHandler(serviceCmd.MsgType msgtype)
    {
    	if(handlerMap.containsKey(msgtype.ordinal()))
    	{
    		handlerMap.remove(msgtype.ordinal());
    	}
    }
    
    /** Unregisters every type still handled by this handler; a later registration of a type by another handler stays. */
    public void UnRegisterHandler(Handler handler)
    {
    	handlerMap.values().removeAll(Collections.singleton(handler));
    }
    
    /**
     * Returns null when nothing is registered for the type, which every caller in the receiver
     * checks before sending.
     */
    public Handler getMsgHandler(serviceCmd.MsgType msgtype)
    {
    	Handler handle = null;
    	if(handlerMap.containsKey(msgtype.ordinal()))
    		handle = handlerMap.get(msgtype.ordinal());
    	return handle;
    }

}
