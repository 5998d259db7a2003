/*
 * Receives UDP datagrams on netCmd.TCH_UDP_PORT and passes each one to an overridable handler, and
 * sends command datagrams to netCmd.STU_UDP_PORT. run() sets the state to Running, binds the
 * socket, and then loops, receiving into a fresh 1024-byte buffer until stopThread() changes the
 * state. Closing the socket in stopThread() makes the blocked receive throw, so the loop re-checks
 * the state and exits.
 */
package com.aldetro.Service;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

public class UdpThread extends Thread {
	private static String debug_log="UdpThread";

	private enum theadCmd{
		Normal,
		Stop,
		Running
	}
	private volatile theadCmd cmd = theadCmd.Normal;
	private volatile DatagramSocket ds=null;
	public void stopThread(){
		// This acts only after run() has set Running. A call made before that is ignored, and the
		// thread still starts listening.
		if(cmd==theadCmd.Running){
			cmd=theadCmd.Stop;
			if(null!=ds){
				ds.close();
				ds=null;
			}
		}
	}
	@Override
	public void  run() {
		cmd=theadCmd.Running;
		try {
			ds=new DatagramSocket(netCmd.TCH_UDP_PORT);
		}catch(SocketException e1) {
			e1.printStackTrace();
			return;
		}
		while (cmd==theadCmd.Running) {
			byte[] datas = new byte[1024];
			Arrays.fill(datas, (byte)0x0);
			DatagramPacket data = new DatagramPacket(datas,datas.length);
			try {
				ds.receive(data);
				handleUdpMsg(data,data.getLength());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Does nothing here. length is the received byte count, at most 1024, because longer datagrams
	 * are cut to the buffer size.
	 */
	public void handleUdpMsg(DatagramPacket pktData,int length){}

	//首字节为命令，其后为消息内容
	public static void sendData(final String ip,final int cmd,final String msg){
		new Thread(){
			@Override
			public void run() {
				try {
					// Only the low 8 bits of cmd are sent, so 300 goes out as 44 (300 & 0xff).
					byte[] cmdArray ={(byte) (cmd&0xff)};
					ByteArrayBuffer sendData;
					if(msg!=null){
						byte[] message = msg.getBytes();
						sendData=new ByteArrayBuffer(message.length+1);
						sendData.append(cmdArray,0,1);
						sendData.append(message,0, message.length);
					}else {
						sendData=new ByteArrayBuffer(1);
						sendData.append(cmdArray,0,1);
					}

					DatagramSocket socket=new DatagramSocket();
					InetAddress serverAddress=InetAddress.getByName(ip);
					DatagramPacket outPacket=new DatagramPacket(sendData.buffer(),
							sendData.length(), serverAddress,netCmd.STU_UDP_PORT);
					socket.send(outPacket);
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void sendData(final int cmd,final String msg){
	    // Uses the limited broadcast address, so every host on the local network segment receives
	    // the datagram.
	    sendData("255.255.255.255",cmd,msg);
	}
}
