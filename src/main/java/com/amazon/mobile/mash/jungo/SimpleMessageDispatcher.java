/*
 * Routes each MessageEvent to handler objects chosen by the contract part of its type and does the
 * handling on the main thread. Classes are subscribed directly, from manifest meta-data or from an
 * XML resource, and every @Implements value on the class, its superclasses and its interfaces
 * becomes a key in mProviders. dispatch posts the message to a main-looper Handler, which calls
 * dispatchNow. dispatchNow looks up the providers for the contract, and each one reflectively
 * invokes the public method named by the topic, taking (MessageSender, MessageEvent). A handler
 * error is sent back as an error reply when the message has _replyTo, and otherwise it is rethrown
 * and logged by the Worker.
 */
package com.amazon.mobile.mash.jungo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Dispatches messages to registered contracts.
 */
public class SimpleMessageDispatcher implements MessageDispatcher
{

    private static final String TAG = SimpleMessageDispatcher.class.getSimpleName();
    /**
     * Maps a contract name to its providers in subscription order; one provider is shared by all
     * contracts its class implements.
     */
    private Map<String, List<MessageHandlerProvider>> mProviders = new HashMap<String, List<MessageHandlerProvider>>();
    /**
     * Holds this dispatcher only through a weak reference, so messages still queued after the
     * dispatcher is collected are skipped.
     */
    private final Worker mWorker = new Worker(this);
    private Container mContainer = new Container();

    public SimpleMessageDispatcher()
    {
    }

    /**
     * Contract instances are built through mContainer on the first message for their class and
     * then reused, so an object added later does not reach an instance that already exists.
     */
    public void addParameter(final Object obj)
    {
        this.mContainer.addObject(obj);
    }

    /**
     * Resolves dependencies/inheritance.
     */
    private void addContracts(final List<String> contracts, final Class<?> type)
    {

        // Ends the recursion: Object and interfaces have a null superclass.
        if (type == null)
        {
            return;
        }

        final Implements annotation = type.getAnnotation(Implements.class);
        if (annotation != null)
        {
            contracts.add(annotation.value());
        }

        // The class's own annotation comes first, then those up the superclass chain, then those
        // of each interface and its parents, depth-first.
        addContracts(contracts, type.getSuperclass());

        for (final Class<?> interf : type.getInterfaces())
        {
            addContracts(contracts, interf);
        }

    }

    /**
     * This uses meta-data from your manifest to subscribe contracts.
     */
    public void subscribe(final Context context)
    {

        final MetaDataParser parser = new MetaDataParser();
        parser.addAll(context, "com.amazon.jungo.contract.");
        // Each class the parser yields is subscribed in turn, so a class with no @Implements
        // anywhere throws partway through and the classes after it are not subscribed.
        for (Class<? extends Contract> type : parser.getClasses())
        {
            this.subscribe(type);
        }
    }

    /**
     * This is similar to other subscribe, but instructs the system to use the xml resource given
     * with resId to subscribe contracts.
     */
    public void subscribe(final Context context, final int resId)
    {
        final MetaDataParser parser = new MetaDataParser();
        parser.addAll(context, resId);
        for (Class<? extends Contract> type : parser.getClasses())
        {
            this.subscribe(type);
        }
    }

    /**
     * Subscribe to a particular contract.
     */
    public void subscribe(final Class<? extends Contract> handler)
    {

        // Resolve dependencies

        final List<String> contracts = new ArrayList<String>();
        addContracts(contracts, handler);

        // A class such as an unannotated implementation of no contract interface ends up here. An
        // implementation of PreferenceManager instead collects "com.amazon.mash.preferences" from
        // that interface.
        if (contracts.isEmpty())
        {
            throw new IllegalArgumentException("The type " + handler
                + " is not implementing any contracts (forgot to annotate @Implements?)");
        }

        // One provider, and so one lazily built instance, serves every contract of this class;
        // subscribing the same class again adds a second provider with its own instance.
        final ReflectiveProvider provider = new ReflectiveProvider(handler);
        for (String contract : contracts)
        {
            subscribe(contract, provider);
        }
    }

    /**
     * Subscribe to a particular contract.
     */
    private void subscribe(final String contract, final MessageHandlerProvider contractImpl)
    {

        // The list for a contract is created on its first subscription.
        List<MessageHandlerProvider> list = mProviders.get(contract);
        if (list == null)
        {

            list = new ArrayList<MessageHandlerProvider>();
            mProviders.put(contract, list);
        }

        list.add(contractImpl);
    }

    /**
     * {@inheritDoc}
     */
    public void dispatch(final MessageSender param, final MessageEvent message)
    {
        // Always queues the message instead of handling it inline, even on the main thread, so the
        // handling happens on a later loop pass and this call returns first.
        mWorker.run(param, message);
    }

    /**
     * Dispatch the received message.
     */
    private void dispatchNow(final MessageSender param, final MessageEvent message)
    {

        // For type "com.amazon.mash.preferences$getValue" the lookup key is
        // "com.amazon.mash.preferences".
        final String contract = message.getType().getContract();
        final List<MessageHandlerProvider> sub = mProviders.get(contract);
        if (sub == null)
        {
            // The message is dropped with only a warning, and no error reply is sent even if it
            // has _replyTo.
            Log.w(TAG, "No subscribers for contract '" + contract + "', dropping event onto the floor");
        }
        else
        {

            // When a reply is possible, a failing provider gets an error reply and the loop goes
            // on to the next provider. Without one, the rethrow ends the loop and later providers
            // are not called.
            for (MessageHandlerProvider provider : sub)
            {

                // The first call per provider builds the contract instance.
                final MessageHandler handler = provider.getHandler();
                try
                {
                    handler.handleMessage(param, message);
                }
                catch (final MessageHandlerException e)
                {
                    Log.e(TAG, "A top level message handler error has been caught", e);
                    if (!message.canReply())
                    {
                        // The caller doesn't expect a reply, let the caller know of an issue
                        // in the handling code by re-throwing the original exception
                        throw e;
                    }
                    try
                    {
                        // The reply's type comes from _replyTo, and its data holds only _type and
                        // the _error object with message and stack.
                        final MessageEvent event = message.reply();
                        event.putError(e);
                        param.send(event);
                    }
                    catch (final JSONException ex)
                    {
                        Log.e(TAG, "Error while sending error response", ex);
                        // At this point we can do nothing else other than re-throw the original exception
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Main-looper Handler that carries (sender, event) pairs from dispatch to dispatchNow under
     * the what code 1.
     */
    private static final class Worker extends Handler
    {

        private final WeakReference<SimpleMessageDispatcher> mDispatcher;

        Worker(final SimpleMessageDispatcher dispatcher)
        {

            // Bound to the main looper whatever thread builds the dispatcher, so every dispatchNow
            // runs on the main thread.
            super(Looper.getMainLooper());
            mDispatcher = new WeakReference<SimpleMessageDispatcher>(dispatcher);
        }

        /**
         * Run on the main thread the dispatch of a message.
         */
        public void run(final MessageSender message, final MessageEvent event)
        {
            sendMessage(obtainMessage(1, new Pair<MessageSender, MessageEvent>(message, event)));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg)
        {

            // Any other what code goes to the base Handler.
            if (msg.what == 1)
            {
                // processMessages
                final Pair<MessageSender, MessageEvent> pair = (Pair<MessageSender, MessageEvent>) msg.obj;
                try
                {
                    final SimpleMessageDispatcher dispatcher = mDispatcher.get();
                    if (dispatcher != null)
                    {
                        dispatcher.dispatchNow(pair.first, pair.second);
                    }
                }
                catch (final MessageHandlerException e)
                {
                    // Only MessageHandlerException is caught here; any other exception from
                    // handling propagates on the main thread.
                    Log.e(TAG, "Error while dispatching message", e);
                }
            }
            else
            {
                super.handleMessage(msg);
            }
        }

    }

    /**
     * Delegate the {@link MessageHandlerProvider} object to handle the message.
     */
    private final class ReflectiveProvider implements MessageHandlerProvider
    {

        private final Class<? extends Contract> mHandler;
        /**
         * Built on the first getHandler call and then reused. Only dispatchNow calls getHandler,
         * and it runs on the main thread.
         */
        private MessageHandler mInstance;

        public ReflectiveProvider(final Class<? extends Contract> handler)
        {
            this.mHandler = handler;
        }

        public MessageHandler getHandler()
        {
            if (this.mInstance == null)
            {
                this.mInstance = new MessageInvocationHandler<>(mHandler);
            }
            return mInstance;
        }

    }

    /**
     * Delegate message to be handled by the registered contract.
     */
    private final class MessageInvocationHandler<C extends Contract> implements MessageHandler
    {

        private Class<C> mType;
        private C mContract;

        public MessageInvocationHandler(final Class<C> type)
        {
            this.mType = type;
            // The contract instance is created once, when the provider first asks for a handler.
            this.mContract = mContainer.newInstance(type);
        }

        /**
         * Searches the interfaces of type depth-first, then its superclasses, for a declared
         * method with this name taking (MessageSender, MessageEvent). Methods declared only on a
         * class itself are never matched.
         */
        private boolean findContract(final Class<?> type, final Method method)
        {
            Log.d(TAG, "Looking into type " + type);

            if (type == null)
            {
                return false;
            }

            for (Class<?> intf : type.getInterfaces())
            {
                try
                {
                    // getDeclaredMethod throws rather than returning null, so reaching this
                    // comparison already means a match.
                    if (intf.getDeclaredMethod(method.getName(), MessageSender.class, MessageEvent.class) != null)
                    {
                        Log.d(TAG, "Found method in " + type);
                        return true;
                    }
                }
                catch (final NoSuchMethodException ignore)
                {
                    // Not declared in this interface, keep looking in its parents
                }

                if (findContract(intf, method))
                {
                    return true;
                }
            }

            return findContract(type.getSuperclass(), method);
        }

        private boolean matchesContract(Method method)
        {

            Log.d(TAG, "Finding contract for method " + method);

            // The search starts from the runtime class of the instance that will be invoked.
            return findContract(mContract.getClass(), method);
        }

        @Override
        public void handleMessage(MessageSender param, MessageEvent message)
        {

            String topic = message.getType().getTopic();
            try
            {
                // The topic names the handler method
                final Method method = mType.getMethod(topic, MessageSender.class, MessageEvent.class);
                Log.d(TAG, "Invoking handler " + method);

                final Class<?> retType = method.getReturnType();
                if (retType != void.class)
                {
                    throw new MessageHandlerException("Handler must have void return type: " + method);
                }

                // Keeps a topic from reaching a public method with this signature that no
                // implemented interface declares.
                if (!matchesContract(method))
                {
                    throw new MessageHandlerException("Handler must be declared in contract interface: " + method);
                }

                // Reflection wraps anything the handler throws, including checked JSONException,
                // in InvocationTargetException.
                method.invoke(mContract, param, message);
            }
            catch (final NoSuchMethodException e)
            {
                throw new MessageHandlerException("Cannot find implementation for topic: " + topic, e);
            }
            catch (final InvocationTargetException e)
            {
                // A MessageHandlerException from the handler is unwrapped so dispatchNow sees the
                // original error, and anything else is wrapped in a new one.
                if (MessageHandlerException.class.isInstance(e.getTargetException()))
                {
                    throw (MessageHandlerException) e.getTargetException();
                }
                else
                {
                    throw new MessageHandlerException("Failed to invoke handler", e);
                }
            }
            catch (final IllegalAccessException e)
            {
                throw new MessageHandlerException("Failed to invoke handler", e);
            }
        }
    }

}
