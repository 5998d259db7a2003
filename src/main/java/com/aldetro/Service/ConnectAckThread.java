/*
 * Timer task that, on each run, sends an online-check command with an empty body to the teacher
 * through TcpThread.getInstance(null).
 */
package com.aldetro.Service;

import java.util.TimerTask;

public class ConnectAckThread extends TimerTask {

	private long oldTime;
	private TcpThread tcpThread = TcpThread.getInstance(null); 

	public void setTime() {
		this.oldTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		if (System.currentTimeMillis() - oldTime > 1000 * 15) {
		}
		// heartbeat to the teacher
		tcpThread.SendMessageToTeacher(netCmd.CMD_S2T_TEST_ONLINE, "");
	}
}
