package cn.cyrenia.vertify.activity.service;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import cn.cyrenia.ckj10888946.HQCHApplication;

/**
 * The chat server for a test class: prosody on the stand-in config (stubs/prosody), in a temp folder, at the address
 * the JVM hosts file gives the XMPP host; stopped by its pid. Also the other side of a chat: accounts made by in-band
 * registration (as the backend makes them) and messages sent from them.
 */
public class Prosody {

	private final File data;
	private final long pid;

	/**
	 * Starts prosody in the foreground (-F) with its data, log and pid file in a fresh temp
	 * folder. It then waits up to 100 rounds of 100 ms (about 10 s) until the pid file has content
	 * and the XMPP port takes connections.
	 */
	public Prosody() throws Exception {
		data = Files.createTempDirectory("prosody").toFile();
		File dir = new File("stubs/prosody").getAbsoluteFile();
		String addr = InetAddress.getByName(HQCHApplication.XMPP_SERVER).getHostAddress();
		ProcessBuilder pb = new ProcessBuilder("prosody", "--config", new File(dir, "prosody.cfg.lua").getPath(), "-F");
		pb.environment().put("PROSODY_DATA", data.getPath());
		pb.environment().put("PROSODY_ADDR", addr);
		pb.environment().put("PROSODY_HOST", HQCHApplication.XMPP_SERVER_NAME);
		pb.environment().put("PROSODY_PLUGINS", dir.getPath());
		// The log goes into the data folder so that a failed start can report it in the exception
		// below.
		pb.redirectErrorStream(true).redirectOutput(new File(data, "prosody.log"));
		Process p = pb.start();
		File pidFile = new File(data, "prosody.pid");
		for (int i = 0; i < 100; i++) {
			// Both conditions are needed: waiting for the pid file alone could let a test connect
			// before the listener is up.
			if (pidFile.length() > 0 && open(addr)) {
				break;
			}
			// An exited process means the server could not start, so the exception message is its
			// whole log.
			if (!p.isAlive()) {
				throw new IllegalStateException(new String(Files.readAllBytes(new File(data, "prosody.log").toPath())));
			}
			Thread.sleep(100);
		}
		// The pid the server wrote is the one stop() ends.
		pid = Long.parseLong(new String(Files.readAllBytes(pidFile.toPath())).trim());
	}

	/**
	 * True as soon as a TCP connection to the XMPP port succeeds; any failure counts as not
	 * listening yet.
	 */
	private static boolean open(String addr) {
		try (Socket s = new Socket(addr, HQCHApplication.XMPP_PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks the process to end and waits at most 10 s, after which join throws. Does nothing if
	 * that pid is already gone.
	 */
	public void stop() throws Exception {
		ProcessHandle.of(pid).ifPresent(h -> {
			h.destroy();
			h.onExit().orTimeout(10, TimeUnit.SECONDS).join();
		});
	}

	/** Makes the account by in-band registration. */
	public static void register(String name, String pass) throws Exception {
		XMPPTCPConnection c = connect();
		AccountManager am = AccountManager.getInstance(c);
		// connect() disables TLS, and Smack refuses registration over a plain connection unless
		// allowed here.
		am.sensitiveOperationOverInsecureConnection(true);
		am.createAccount(name, pass);
		c.disconnect();
	}

	/** Registers the account and logs it in. */
	public static XMPPTCPConnection login(String name, String pass) throws Exception {
		// Registers first, so every name can be logged in only once per server run.
		register(name, pass);
		XMPPTCPConnection c = connect();
		c.login(name, pass);
		return c;
	}

	/** Sends a chat message with the app's extension (cyrenia:msg msgType). */
	public static void send(XMPPTCPConnection from, String to, String body, int msgType) throws Exception {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		// Sent as <msg xmlns="cyrenia:msg"><msgType>n</msgType></msg>.
		DefaultExtensionElement ext = new DefaultExtensionElement("msg", "cyrenia:msg");
		ext.setValue("msgType", String.valueOf(msgType));
		m.addExtension(ext);
		from.sendStanza(m);
	}

	/**
	 * Plain connection to the app's own host, port and service name, with no login.
	 */
	static XMPPTCPConnection connect() throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setServiceName(HQCHApplication.XMPP_SERVER_NAME).setHost(HQCHApplication.XMPP_SERVER)
				.setPort(HQCHApplication.XMPP_PORT).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.build());
		c.connect();
		return c;
	}
}
