/*
 * Starts each remote call as a Call task on a pooled background thread and returns the task at
 * once as its handle. The task runs only from NOT_STARTED, connects, and writes the header and
 * request body. It then checks the reply's version and hands the reply to the ClientRequestReply.
 * cancel may run from another thread at any time. The shared connection field lets it close an
 * open connection, and moveTo refuses any change once the state is terminal, so a terminal call
 * reports nothing further.
 */
package com.amazon.rio.j2me.client.rsc;

import com.amazon.rio.j2me.client.trans.IServiceConnection;
import com.amazon.rio.j2me.client.trans.ServerConnectionFactory;
import com.amazon.rio.j2me.common.rsc.BadRscHeaderException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each call on a background thread, over a new connection from the second (secure) factory,
 * whatever the call's secure flag: the phone's signed service makes its first factory refuse
 * (signed requests go over SSL only). The request starts with the RSC header (version, service
 * name, method, application ID); the reply starts with the version, which must match.
 */
public class AsynchronousServiceCallInvoker implements ServiceCallInvoker {

    /**
     * Written as the first int of each request and expected as the first int of each reply; any
     * other reply value fails the call.
     */
    static final int RSC_VERSION = 0x52534301;

    private final ServerConnectionFactory secureConnectionFactory;

    /**
     * The cached pool starts threads as needed and reuses idle ones; the threads are daemon
     * threads, so pending calls do not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "rio-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * @param connectionFactory the plain factory, which no call uses (see above)
     */
    public AsynchronousServiceCallInvoker(final ServerConnectionFactory connectionFactory,
            final ServerConnectionFactory secureConnectionFactory) {
        this.secureConnectionFactory = secureConnectionFactory;
    }

    /**
     * Returns the Call before it runs; a cancel that lands while it is still queued keeps it from
     * ever connecting.
     */
    public ServiceCall invoke(final String serviceName, final String method, final String applicationID,
            final boolean secure, final boolean allowCookies, final ClientRequestReply clientRequestReply) {
        final Call call = new Call(serviceName, method, applicationID, secure, allowCookies, clientRequestReply);
        executor.execute(call);
        return call;
    }

    private final class Call implements ServiceCall, Runnable {
        private final String serviceName;
        private final String method;
        private final String applicationID;
        private final boolean secure;
        private final boolean allowCookies;
        private final ClientRequestReply clientRequestReply;
        private ServiceCallState state = ServiceCallState.NOT_STARTED;
        private IServiceConnection connection;

        Call(String serviceName, String method, String applicationID, boolean secure, boolean allowCookies,
                ClientRequestReply clientRequestReply) {
            this.serviceName = serviceName;
            this.method = method;
            this.applicationID = applicationID;
            this.secure = secure;
            this.allowCookies = allowCookies;
            this.clientRequestReply = clientRequestReply;
        }

        public void run() {
            // moveTo(EXECUTING) fails unless the state is NOT_STARTED, so a call cancelled while
            // queued is neither connected nor counted.
            if (!moveTo(ServiceCallState.EXECUTING)) {
                return;
            }
            RemoteServiceCallStats.getActiveCount().inc();
            try {
                final IServiceConnection conn = secureConnectionFactory.getServerConnection();
                synchronized (this) {
                    // Published under the lock so a concurrent cancel can close it; a cancel
                    // before this point finds null, and finally closes the connection instead.
                    connection = conn;
                }
                final DataOutputStream out = new DataOutputStream(conn.openOutputStream(this));
                out.writeInt(RSC_VERSION);
                out.writeUTF(serviceName);
                out.writeUTF(method);
                // writeUTF cannot take null, so a missing application ID is sent as an empty
                // string.
                out.writeUTF(applicationID == null ? "" : applicationID);
                clientRequestReply.produceRequestData(out, this);
                // Flushed so the whole request is sent before the reply is read.
                out.flush();
                final DataInputStream in = new DataInputStream(conn.openInputStream());
                final int version = in.readInt();
                if (version != RSC_VERSION) {
                    // run declares no checked exceptions, so this exception must be an IOException
                    // or a RuntimeException, and the catch below ends the call in ERROR.
                    throw new BadRscHeaderException("unexpected RSC version " + Integer.toHexString(version));
                }
                clientRequestReply.consumeReply(in, this);
                if (moveTo(ServiceCallState.COMPLETED)) {
                    RemoteServiceCallStats.getSuccessCount().inc();
                }
            } catch (IOException | RuntimeException e) {
                // Header, body and reply failures all land here, including the
                // UTFDataFormatException writeUTF throws for strings over 65535 encoded bytes;
                // failed is reported only if the state change succeeds.
                if (moveTo(ServiceCallState.ERROR)) {
                    RemoteServiceCallStats.getErrorCount().inc();
                    clientRequestReply.failed(e, this);
                }
            } finally {
                RemoteServiceCallStats.getActiveCount().dec();
                closeConnection();
            }
        }

        /**
         * Moves to the given state unless the call has already reached a terminal one.
         */
        private synchronized boolean moveTo(ServiceCallState next) {
            // For example, NOT_STARTED to CANCELLED succeeds, and a later move to EXECUTING is
            // then refused.
            if (state.isTerminalState() || (next == ServiceCallState.EXECUTING && state != ServiceCallState.NOT_STARTED)) {
                return false;
            }
            state = next;
            return true;
        }

        private void closeConnection() {
            final IServiceConnection conn;
            // Swapping the field to null under the lock means only one of cancel and finally gets
            // the connection, so it is closed once.
            synchronized (this) {
                conn = connection;
                connection = null;
            }
            if (conn != null) {
                conn.close();
            }
        }

        public void cancel() {
            // Only a successful move counts the cancellation, closes any recorded connection and
            // notifies the ClientRequestReply.
            if (moveTo(ServiceCallState.CANCELLED)) {
                RemoteServiceCallStats.getCancelledCount().inc();
                closeConnection();
                clientRequestReply.cancelled(this);
            }
        }

        public boolean allowCookies() {
            return allowCookies;
        }

        public String getApplicationID() {
            return applicationID;
        }

        public ClientRequestReply getClientRequestReply() {
            return clientRequestReply;
        }

        public String getMethod() {
            return method;
        }

        public ServiceCallInvoker getServiceCallInvoker() {
            return AsynchronousServiceCallInvoker.this;
        }

        public String getServiceName() {
            return serviceName;
        }

        /**
         * Synchronized so other threads see the latest state written by run or cancel.
         */
        public synchronized ServiceCallState getState() {
            return state;
        }

        public boolean isSecure() {
            return secure;
        }
    }
}
