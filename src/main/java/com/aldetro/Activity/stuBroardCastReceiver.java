/*
 * Relays broadcast commands to whichever screen registered for them. Each intent carries a message
 * type as an int ordinal under "msgType", which selects a serviceCmd.MsgType whose Handler is
 * found in msgHandlerManager. For most types a Message is built with what set to that ordinal, the
 * whole extras Bundle is attached for data-carrying types, and the Message is sent to the handler;
 * with no handler registered it is dropped. Many types first call restartActivity, which brings
 * the app to the front through UIHelper using the static context stored by setContext.
 */
package com.aldetro.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Service.serviceCmd;

public class stuBroardCastReceiver extends BroadcastReceiver{
	private final static String debug_logo = "stu_broad_rcv";
	/**
	 * Static, so every instance of this receiver shares whatever setContext stored last. Inside
	 * onReceive the parameter of the same name hides it, but restartActivity reads this field.
	 */
	private static Context context;
	private StuApplication application;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sender must attach extras with an int "msgType". getInt yields 0 when the key is
		// missing, which selects the first MsgType constant; a value below 0 or at least
		// values().length throws ArrayIndexOutOfBoundsException.
		Bundle bunde = intent.getExtras();
		serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[bunde.getInt("msgType")];
		// Looked up once before the switch; a null result means no screen listens for this type,
		// and each case then skips sending.
		Handler handler = msgHandlerManager.getInstance().getMsgHandler(msgtype);
		switch (msgtype){
		case Type_TeacherInfo:
			if(handler!=null){
				// A new Message is built for each send because a sent Message belongs to the
				// queue. what carries the ordinal so one handler can tell types apart.
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				// The whole incoming Bundle, msgType included, travels to the handler, which reads
				// its payload from there.
				msg.setData(bunde);
				handler.sendMessage(msg);
			}
			break;
		case Type_NewTeaInfo:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}
			break;
		case Type_TeacherDis:
			if(handler!=null){
				Message msg = new Message();
				// No Bundle is attached, so the handler learns only the type from what.
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}		
			break;
		case Type_DisplayStop:
             if (handler != null) {
                 // sendEmptyMessage produces the same what-only message that other cases build by
                 // hand.
                 handler.sendEmptyMessage(msgtype.ordinal());
             }
             break;
		// Four types share one body that sends a what-only message without data.
		case Type_MessageDis:
		case Type_UpFileDis:
		case Type_PhotoDis:
		case Type_RvcDis:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}
			break;
		case Type_Msg:
			// restartActivity runs whether or not a handler is registered, and always before the
			// message is sent.
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_Connected:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}
			break;
		case Type_GroupMsg:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_StartGroup:
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_EndGroup:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_OnScreen:
			// Brings the app forward but, unlike Type_Msg, sends no Bundle.
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}		
			break;
		case Type_OffScreen:
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}		
			break;
		case Type_OpenApp:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_CloseApp:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_Rcv:
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		// Dispatched like the Type_ constants, with the Bundle attached, despite its Tag_ prefix.
		case Tag_Rcv_Hint:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_SINGIN:
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}		
			break;
		case Type_ResultRece:
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}
			break;
		case Type_ResRace:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
				}
		  break;
		case Type_EndRace:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}
			break;
		case Type_CreateRace:
			// The three race control types below all forward the Bundle without bringing the app
			// forward.
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
		    }
			break;
		case Type_StartRace:
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
		    }
			break;
		case Type_StartSurvey:
		case Type_PauseSurvey:
		case Type_OnSurvey:
		case Type_StopSurvey:
		case Type_ForceExamAnswers:
			// Five survey and exam types share this body: bring the app forward, then send a
			// what-only message.
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				handler.sendMessage(msg);
			}
			break;
		case Type_RcvExam:
			// Same as the survey group above, but this one forwards the Bundle so the handler gets
			// the exam content.
			restartActivity();
			if(handler!=null){
				Message msg = new Message();
				msg.what = msgtype.ordinal();
				msg.setData(bunde);
				handler.sendMessage(msg);
			}
			break;
		case Type_StartMessage:
            if(handler!=null){
                Message msg = new Message();
                msg.what = msgtype.ordinal();
                handler.sendMessage(msg);
        }
			break;
		case Type_CloseMessage:
            if(handler!=null){
                Message msg = new Message();
                msg.what = msgtype.ordinal();
                handler.sendMessage(msg);
            }
			break;
            case Type_StuSendFile:
                // Writes a debug line under the tag "Exception" before dispatching; nothing is
                // thrown.
                Log.d("Exception","e StuBroard sendfile");
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    handler.sendMessage(msg);
                }        break;
            case Type_StuSendPhoto:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    handler.sendMessage(msg);
                } break;
            case Type_TeaToStuInfo:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_HasNetService:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_REBOOT:
            case Type_SHUTDOWN:
                // Reboot and shutdown share one body. The receiver only forwards the type; any
                // action is up to the registered handler.
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    handler.sendMessage(msg);
                }
                break;
            case Type_REMOVESYSTEMUI:
                // Adding and removing the system UI are separate cases with the same what-only
                // body.
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    handler.sendMessage(msg);
                }
                break;
            case Type_ADDSYSTEMUI:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    handler.sendMessage(msg);
                }
                break;
            case Type_Radio:
                // The three answer types below (radio, judge and multiple choice) each bring the
                // app forward and forward the Bundle.
                restartActivity();
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_Judge:
                restartActivity();
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_MultiplEchoice:
                restartActivity();
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_NotHand:
                    if(handler!=null){
                        Message msg = new Message();
                        msg.what = msgtype.ordinal();
                        msg.setData(bunde);
                        handler.sendMessage(msg);
                        }
        break;
            case Type_AllowHead:
                // Logs under the tag "notHead" before forwarding the Bundle.
                Log.d("notHead","Type_AllowHead");
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }break;
            case Type_OpenLocale:
                restartActivity();
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_OpenLoacLedition:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }break;
            // Type_BanExit and Type_enableExit send their Bundle without bringing the app forward.
            case Type_BanExit:
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_LearnSpace:
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_enableExit:
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_SurveyIn:
                // Type_SurveyIn and Type_SurveyStop bring the app forward; Type_SurveyExit between
                // them does not.
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_SurveyExit:
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_SurveyStop:
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case TYPE_CMD_ST_ACTIVE:
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_Add_apps:
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            case Type_SetUp:
                restartActivity();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = msgtype.ordinal();
                    msg.setData(bunde);
                    handler.sendMessage(msg);
                }
                break;
            // A type with no case here is ignored, with no restart and no message.
            default:
            	break;
           }
		}
	
	/**
	 * Reads only the static context, so it passes whatever setContext stored last, or null if
	 * setContext has never been called.
	 */
	public void restartActivity(){
			UIHelper.bringActivityToTop(context);
	
	}
	
	/**
	 * Replaces the context shared by all instances; it must be called before any type that calls
	 * restartActivity arrives.
	 */
	public static void setContext(Context con){
		context = con;
	}
	

}
