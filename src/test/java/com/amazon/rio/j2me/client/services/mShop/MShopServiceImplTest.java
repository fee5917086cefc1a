/*
 * Each test builds a Server that captures the request bytes a call sends and answers with reply
 * bytes prepared on its out stream, after the RSC version word. MShopServiceImpl runs over an
 * AsynchronousServiceCallInvoker built from a plain and a secure connection factory. The shared
 * Listener's latch is released by whichever callback fires, so await blocks the test until the
 * invoker's thread finishes. After that, body() re-reads the captured request: it checks the
 * header and method, and the test decodes the call's arguments. Passing refusing() as the plain
 * factory shows which calls succeed over the secure one.
 */
package com.amazon.rio.j2me.client.services.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultEncoder;
import com.amazon.rio.j2me.client.rsc.AsynchronousServiceCallInvoker;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.trans.IServiceConnection;
import com.amazon.rio.j2me.client.trans.ServerConnectionFactory;
import com.amazon.rio.j2me.common.rsc.BadRscHeaderException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The mShop calls as the app makes them: MShopServiceImpl over the asynchronous invoker, against a
 * server that reads the request bytes and answers with reply bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MShopServiceImplTest {

    /**
     * The first int of both request and reply. A reply starting with any other value ends the call
     * with BadRscHeaderException.
     */
    private static final int RSC_VERSION = 0x52534301;

    /** The server side of one exchange: the request it read, the reply it sends. */
    private static final class Server implements ServerConnectionFactory {
        /**
         * The reply bytes that openInputStream hands back. Tests append the response here before
         * making the call, and the replay test resets it.
         */
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(reply);
        /**
         * Counted down in the constructor, so the wait in openInputStream returns at once.
         */
        final CountDownLatch replyAllowed = new CountDownLatch(1);
        /**
         * Written on the invoker's thread and read on the test thread, hence volatile. It captures
         * whatever the connection's sent buffer holds when the client asks for the reply stream.
         */
        volatile byte[] request;

        Server() throws IOException {
            // The version word goes first, so tests append only the response itself.
            out.writeInt(RSC_VERSION);
            replyAllowed.countDown();
        }

        /**
         * Each connection gets its own sent buffer, but all of them share request and reply, so a
         * replay overwrites request with the new call's bytes.
         */
        public IServiceConnection getServerConnection() {
            return new IServiceConnection() {
                final ByteArrayOutputStream sent = new ByteArrayOutputStream();

                public OutputStream openOutputStream(com.amazon.rio.j2me.client.rsc.ServiceCall call) {
                    return sent;
                }

                public InputStream openInputStream() throws IOException {
                    request = sent.toByteArray();
                    try {
                        replyAllowed.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    return new ByteArrayInputStream(reply.toByteArray());
                }

                public void close() {
                }
            };
        }

        Server str(String value) throws IOException {
            DefaultEncoder.getStringInstance().encode(value, out);
            return this;
        }

        Server integer(int value) throws IOException {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(value, out);
            return this;
        }

        /**
         * A false flag comes before a field that follows. The tests read a false first flag as a
         * successful reply and a true one as an error reply.
         */
        Server present() throws IOException {
            out.writeBoolean(false);
            return this;
        }

        /**
         * Writes one true flag for each field left out; the decoders read those fields as null.
         */
        Server absent(int fields) throws IOException {
            for (int i = 0; i < fields; i++) {
                out.writeBoolean(true);
            }
            return this;
        }

        /** The request body after its RSC header, which must name the given method. */
        DataInputStream body(String method) throws IOException {
            // Only valid after the call has completed, since request is captured during the
            // exchange.
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
            assertEquals(RSC_VERSION, in.readInt());
            // The header strings use readUTF's 2-byte length, unlike payload strings, which carry
            // the codec's 4-byte length. The last header string is the app id given to
            // MShopServiceImpl.
            assertEquals("mShop", in.readUTF());
            assertEquals(method, in.readUTF());
            assertEquals("app-1", in.readUTF());
            return in;
        }
    }

    /**
     * One listener type for every call the tests make. Each completed overload stores its response
     * and releases the latch, so tests cast response to the type their call delivers.
     */
    private static final class Listener implements CreateListResponseListener, ModifyCartResponseListener,
            PostMetricsResponseListener, BasicProductsResponseListener, GetAccountOrderSummaryResponseListener,
            AddNewShippingAddressResponseListener, SetPurchasePaymentMethodResponseListener {
        /**
         * Replaceable because a latch cannot be re-armed; the replay test installs a new one
         * before replaying.
         */
        volatile CountDownLatch done = new CountDownLatch(1);
        volatile Object response;
        volatile Exception error;
        volatile boolean cancelled;

        public void completed(CreateListResponse r, ServiceCall sc) { response = r; done.countDown(); }
        public void completed(CartItems r, ServiceCall sc) { response = r; done.countDown(); }
        public void completed(Null r, ServiceCall sc) { response = r; done.countDown(); }
        public void completed(BasicProductsResponse r, ServiceCall sc) { response = r; done.countDown(); }
        public void completed(AccountOrderSummaries r, ServiceCall sc) { response = r; done.countDown(); }
        public void completed(PurchaseOrderResponse r, ServiceCall sc) { response = r; done.countDown(); }
        public void error(Exception e, ServiceCall sc) { error = e; done.countDown(); }
        public void cancelled(ServiceCall sc) { cancelled = true; done.countDown(); }

        /**
         * Fails the test if no callback arrives within 5 seconds.
         */
        Listener await() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    private static MShopServiceImpl service(ServerConnectionFactory plain, ServerConnectionFactory secure) {
        return new MShopServiceImpl("app-1", new AsynchronousServiceCallInvoker(plain, secure), null);
    }

    @Test
    public void createListSendsTheNameAndDeliversTheNewList() throws Exception {
        // A success flag, then the list id and title strings, then five absent fields. Among these
        // is the default marker, which therefore decodes as null.
        final Server server = new Server();
        server.out.writeBoolean(false);
        DefaultEncoder.getStringInstance().encode("L-42", server.out);
        DefaultEncoder.getStringInstance().encode("Birthday", server.out);
        for (int i = 0; i < 5; i++) {
            server.out.writeBoolean(true);
        }
        final CreateListRequest request = new CreateListRequest();
        request.name = "Birthday";

        final Listener listener = new Listener();
        // The same Server backs both factories, so the reply is the same whichever connection the
        // call takes.
        service(server, server).createList(request, listener);

        final CreateListResponse response = (CreateListResponse) listener.await().response;
        assertEquals("L-42", response.list.getListId());
        assertEquals("Birthday", response.list.getListTitle());
        assertNull(response.list.getIsDefault());
        // After the header the request carries just the list name, as a codec string.
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_CREATE_LIST);
        assertEquals("Birthday", DefaultDecoder.getStringInstance().decode(body, null));
    }

    @Test
    public void modifyCartSendsTheChangeAndDeliversTheCart() throws Exception {
        final Server server = new Server();
        // A success flag, then a plain 4-byte count of one cart item, its four strings and its
        // priced, quantity-2 fields under flags. The subtotal $40.00 follows, then trailing absent
        // fields.
        server.out.writeBoolean(false);
        server.out.writeInt(1);
        for (String s : new String[] {"item-1", "offer-1", "B000001", "Kettle"}) {
            DefaultEncoder.getStringInstance().encode(s, server.out);
        }
        server.out.writeBoolean(true);
        DefaultEncoder.getStringInstance().encode("$20.00", server.out);
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(2, server.out);
        server.out.writeBoolean(true);
        server.out.writeBoolean(false);
        server.out.writeBoolean(true);
        for (int i = 0; i < 11; i++) {
            server.out.writeBoolean(true);
        }
        DefaultEncoder.getStringInstance().encode("$40.00", server.out);
        for (int i = 0; i < 7; i++) {
            server.out.writeBoolean(true);
        }
        // Only the item id, ASIN and the two quantities are set. The body below shows them in that
        // order after the count, with the quantities in the full-range integer codec.
        final CartModification change = new CartModification();
        change.itemId = "item-1";
        change.asin = "B000001";
        change.oldQuantity = 1;
        change.newQuantity = 2;
        final CartModificationRequest request = new CartModificationRequest();
        request.modifications = new Vector<CartModification>();
        request.modifications.add(change);

        final Listener listener = new Listener();
        service(server, server).modifyCart(request, listener);

        final CartItems cart = (CartItems) listener.await().response;
        assertEquals("$40.00", cart.getSubtotal());
        assertEquals(1, cart.getCartItem().size());
        assertEquals(2, cart.getCartItem().get(0).getQuantity());
        assertEquals("Kettle", cart.getCartItem().get(0).getTitle());
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_MODIFY_CART);
        // Counts of repeated fields are plain 4-byte ints, not ranged integers.
        assertEquals(1, body.readInt());
        assertEquals("item-1", DefaultDecoder.getStringInstance().decode(body, null));
        assertEquals("B000001", DefaultDecoder.getStringInstance().decode(body, null));
        assertEquals(Integer.valueOf(1), DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(body, null));
        assertEquals(Integer.valueOf(2), DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(body, null));
    }

    @Test
    public void postMetricsSendsTheMetricsOverTheSecureConnection() throws Exception {
        final Server server = new Server();
        // The reply is just the success flag, which the listener receives as a Null response.
        server.out.writeBoolean(false);
        final ClientMetric metric = new ClientMetric();
        metric.name = "cart.open";
        metric.count = 3;
        final ClientMetrics metrics = new ClientMetrics();
        metrics.metrics = new Vector<ClientMetric>();
        metrics.metrics.add(metric);

        final Listener listener = new Listener();
        // The plain factory refuses, so success here means the metrics went over the secure
        // connection.
        service(refusing(), server).postMetrics(metrics, listener);

        assertTrue(listener.await().response instanceof Null);
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_POST_METRICS);
        // A false flag, then a count of 1 for the single metric.
        assertFalse(body.readBoolean());
        assertEquals(1, body.readInt());
    }

    @Test
    public void basicProductsSendsTheAsinsAndDeliversTheProducts() throws Exception {
        final Server server = new Server();
        server.out.writeBoolean(false);
        server.out.writeBoolean(false);
        // Two false flags and a count of one product, then its ASIN and title, five absent fields,
        // and further flags and values around the review count 120.
        server.out.writeInt(1);
        server.str("B000002").str("Teapot").absent(5);
        server.out.writeByte(1);
        server.absent(6).integer(4);
        server.out.writeBoolean(false);
        // A ranged integer is sent as its offset from the range's minimum. The byte is the rating
        // minus 2, so 7 on the wire decodes to 9.
        server.out.writeByte(9 - 2);
        server.integer(120).absent(3);
        final BasicProductsRequest request = new BasicProductsRequest();
        // The request body holds the ASIN count and each ASIN string.
        request.setAsins(new Vector<String>(java.util.Arrays.asList("B000002")));

        final Listener listener = new Listener();
        service(server, server).basicProducts(request, listener);

        final BasicProductInfo product = ((BasicProductsResponse) listener.await().response).getProducts().get(0).getBasicProduct();
        assertEquals("Teapot", product.getTitle());
        assertEquals(Integer.valueOf(9), product.getAverageOverallRating());
        assertEquals(120, product.getCustomerReviewsCount());
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_BASIC_PRODUCTS);
        assertEquals(1, body.readInt());
        assertEquals("B000002", DefaultDecoder.getStringInstance().decode(body, null));
    }

    @Test
    public void accountOrderSummaryDeliversTheOrdersOfThePeriod() throws Exception {
        final Server server = new Server();
        server.out.writeBoolean(false);
        // One period with its label and key, then one order: its status, id, an integer, a present
        // flag, a name, and one item whose strings include the shipping speed text, followed by
        // absent fields.
        server.out.writeInt(1);
        server.str("Last 30 days").str("last30");
        server.out.writeInt(1);
        server.str("Shipped").str("111-222").integer(1700000000);
        server.out.writeBoolean(false);
        server.str("Ann");
        server.out.writeInt(1);
        server.str("Kettle").str("$20.00").str("Standard").str("std").absent(5);

        final Listener listener = new Listener();
        // Runs with a refusing plain factory, so the order summary call succeeds over the secure
        // connection.
        service(refusing(), server).getAccountOrderSummary("last30", listener);

        final AccountOrderSummaries summaries = (AccountOrderSummaries) listener.await().response;
        final AccountOrderSummary order = (AccountOrderSummary) summaries.accountOrderSummary.get(0);
        assertEquals("111-222", order.orderId);
        assertEquals("Standard", order.shippingSpeed.shipSpeedText);
        // The request body is the period key alone.
        assertEquals("last30", DefaultDecoder.getStringInstance().decode(
                server.body(MShopServiceImpl.SERVICE_CALL_GET_ACCOUNT_ORDER_SUMMARY), null));
    }

    @Test
    public void aNewShippingAddressComesBackOnThePurchaseOrder() throws Exception {
        final Server server = new Server();
        // After the success flag and five absent fields, one address is present with only its name
        // and city set. The remaining fields, including the billing address, are absent and decode
        // as null.
        server.out.writeBoolean(false);
        server.absent(5);
        server.out.writeBoolean(false);
        server.absent(2).present().str("Ann Lee").absent(4).present().str("Seattle").absent(7);
        server.absent(15);
        final Address address = new Address();
        address.name = "Ann Lee";
        address.city = "Seattle";
        final AddAddressRequest request = new AddAddressRequest();
        request.address = address;

        final Listener listener = new Listener();
        service(refusing(), server).addNewShippingAddress(request, listener);

        final PurchaseOrderResponse order = (PurchaseOrderResponse) listener.await().response;
        assertEquals("Seattle", order.shippingAddress.city);
        assertNull(order.billingAddress);
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_ADD_NEW_SHIPPING_ADDRESS);
        // The request uses the same flags: three true flags, then a false flag just before the
        // name string.
        assertTrue(body.readBoolean());
        assertTrue(body.readBoolean());
        assertTrue(body.readBoolean());
        assertFalse(body.readBoolean());
        assertEquals("Ann Lee", DefaultDecoder.getStringInstance().decode(body, null));
    }

    @Test
    public void aPaymentMethodSetOnThePurchaseIsAcknowledged() throws Exception {
        final Server server = new Server();
        // A success flag, eight absent fields, then the acknowledgement string and twelve absent
        // fields.
        server.out.writeBoolean(false);
        server.absent(8);
        server.out.writeBoolean(false);
        server.str("Payment updated").absent(12);
        final SetPaymentRequest request = new SetPaymentRequest();
        request.paymentMethod = "card";
        request.paymentId = "pm-7";

        final Listener listener = new Listener();
        service(refusing(), server).setPurchasePaymentMethod(request, listener);

        assertEquals("Payment updated", ((PurchaseOrderResponse) listener.await().response).acknowledgement);
        final DataInputStream body = server.body(MShopServiceImpl.SERVICE_CALL_SET_PURCHASE_PAYMENT_METHOD);
        // A true flag, then the payment method and id strings in that order.
        assertTrue(body.readBoolean());
        assertEquals("card", DefaultDecoder.getStringInstance().decode(body, null));
        assertEquals("pm-7", DefaultDecoder.getStringInstance().decode(body, null));
    }

    @Test
    public void anApplicationErrorReachesTheListenerWithItsCode() throws Exception {
        final Server server = new Server();
        // A true first flag marks an error reply: the error code string and the message follow.
        server.out.writeBoolean(true);
        DefaultEncoder.getStringInstance().encode("UserNotAuthenticated", server.out);
        DefaultEncoder.getStringInstance().encode("sign in first", server.out);

        final Listener listener = new Listener();
        service(server, server).modifyCart(cart(), listener);

        final ApplicationException e = (ApplicationException) listener.await().error;
        // The code string maps to the shared USER_NOT_AUTHENTICATED constant, so identity is
        // checked. No response is delivered.
        assertSame(ApplicationException.USER_NOT_AUTHENTICATED, e.getErrorCode());
        assertEquals("sign in first", e.getMessage());
        assertNull(listener.response);
    }

    @Test
    public void aReplayedCallRunsAgainAndDeliversTheNewReply() throws Exception {
        final Server server = new Server();
        server.out.writeBoolean(true);
        DefaultEncoder.getStringInstance().encode("Busy", server.out);
        DefaultEncoder.getStringInstance().encode("try again", server.out);
        final Listener listener = new Listener();
        // The returned ServiceCall keeps its method name and can be run again with replay.
        final ServiceCall call = service(server, server).postMetrics(new ClientMetrics(), listener);
        assertEquals("try again", listener.await().error.getMessage());
        assertEquals(MShopServiceImpl.SERVICE_CALL_POST_METRICS, call.getMethod());

        // Reset also removes the version word, so it is written again before the new success flag.
        // A new latch is needed because the first one is spent.
        server.reply.reset();
        server.out.writeInt(RSC_VERSION);
        server.out.writeBoolean(false);
        listener.done = new CountDownLatch(1);
        // The replay reaches the same listener, which now gets a Null response instead of the
        // earlier error.
        call.replay();

        assertTrue(listener.await().response instanceof Null);
    }

    @Test
    public void aReplyWithAnotherRscVersionFails() throws Exception {
        final Server server = new Server();
        server.reply.reset();
        // Replaces the whole reply with a wrong version word, so the call ends in the error
        // callback.
        server.out.writeInt(7);
        final Listener listener = new Listener();
        service(server, server).createList(list(), listener);
        assertTrue(listener.await().error instanceof BadRscHeaderException);
    }

    @Test
    public void aCancelledCallIsToldSoAndGetsNoResponse() throws Exception {
        // The slow factory blocks in getServerConnection until hold is released, so cancel runs
        // while the call has no connection yet.
        final CountDownLatch hold = new CountDownLatch(1);
        final Server held = new Server();
        final ServerConnectionFactory slow = new ServerConnectionFactory() {
            public IServiceConnection getServerConnection() {
                try {
                    hold.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return held.getServerConnection();
            }
        };
        // The held server has a reply ready, a success flag and a 0, so only the cancel explains
        // why no response arrives.
        held.out.writeBoolean(false);
        held.out.writeInt(0);
        final Listener listener = new Listener();
        final ServiceCall call = service(slow, slow).createList(list(), listener);
        call.cancel();
        hold.countDown();
        assertTrue(listener.await().cancelled);
        // Gives any late completed or error callback time to arrive before checking that neither
        // came.
        Thread.sleep(200);
        assertNull(listener.response);
        assertNull(listener.error);
    }

    /**
     * An empty change list, for tests whose reply is an error and so never depends on the request.
     */
    private static CartModificationRequest cart() {
        final CartModificationRequest request = new CartModificationRequest();
        request.modifications = new Vector<CartModification>();
        return request;
    }

    private static CreateListRequest list() {
        final CreateListRequest request = new CreateListRequest();
        request.name = "x";
        return request;
    }

    /**
     * Any connection request throws, so a call that succeeds with this as its plain factory must
     * have used the secure one.
     */
    private static ServerConnectionFactory refusing() {
        return new ServerConnectionFactory() {
            public IServiceConnection getServerConnection() {
                throw new RuntimeException("no secure connection");
            }
        };
    }
}
