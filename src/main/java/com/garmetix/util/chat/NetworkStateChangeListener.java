/*
 * Tracks device connectivity for chat as a single ConnectivityManager callback. A loss sets
 * afterLost, closes the chat socket and clears the saved chat token and ticket. The next
 * onAvailable then cancels pending AndroidNetworking calls, empties ChatNetwork's request queues,
 * requests a new ticket and hides the chat list loader. Each onAvailable also probes the chat
 * server URL, and the result drives the public situation flag and the ChatUtils online status.
 * State is read through the static instance rather than this, so the registered callback must be
 * the object getInstance returns.
 */
package com.garmetix.util.chat;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.garmetix.model.UserProfile;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VChatList;
import com.garmetix.view.VLockScreen;

import java.io.IOException;
import java.net.URL;

public class NetworkStateChangeListener extends ConnectivityManager.NetworkCallback implements ChatEventListener
{
    private static NetworkStateChangeListener instance;

    /**
     * True only after a successful probe of the chat server; it is set false on loss, on a failed
     * probe and on slow links.
     */
    public boolean situation;

    /**
     * Set by onLost and cleared by the next onAvailable, so the reconnect work runs once per loss.
     */
    private boolean afterLost;

    public static NetworkStateChangeListener getInstance()
    {
        if (null == instance)
        {
            instance = new NetworkStateChangeListener();
            instance.afterLost = false;
        }
        return instance;
    }

    @Override
    public void onAvailable(Network network)
    {
        super.onAvailable(network);
        if (instance.afterLost)
        {
            AndroidNetworking.forceCancelAll();
            // Failures while clearing the queues are swallowed so that getTicket below still runs.
            try
            {
                ChatNetwork.getInstance(this).isRunning = false;
                ChatNetwork.getInstance(this).requests.clear();
                ChatNetwork.getInstance(this).requestsBefore.clear();
            }
            catch (Exception e)
            {

            }

            ChatNetwork.getInstance(this).getTicket();
            instance.afterLost = false;
            try
            {
                // If Garmetix.chat is not a VChatList the cast throws and the catch leaves the
                // loader as it is.
                if (Garmetix.chat != null)
                {
                    VChatList vChatList = (VChatList) Garmetix.chat;
                    vChatList.loaderLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
            }
        }
        // The probe runs on every availability, not only after a loss; any exception, including a
        // malformed URL, resets networking and marks chat offline.
        try
        {
            checkHostError();
        }
        catch (Exception e)
        {
            Garmetix.resetNetworking();
            instance.situation = false;
            ChatUtils.changeOnlineStatus(false);
        }

    }

    private void checkHostError() throws IOException
    {
        URL url = new URL(ChatNetwork.getChatServerUrl(Garmetix.getAppContext()));
        url.openConnection().connect();
        instance.situation = true;
        ChatUtils.changeOnlineStatus(true);
    }

    @Override
    public void onLost(Network network)
    {
        super.onLost(network);
        instance.afterLost = true;
        instance.situation = false;
        // One try covers every step, so if closing the socket throws, the token and ticket stay on
        // the profile.
        try
        {
            ChatNetwork.socket.close(4005, "Net change");
            UserProfile userProfile = VLockScreen.getUserProfile(Garmetix.getAppContext());
            userProfile.setChatToken(null);
            userProfile.setChatTicket(null);
            userProfile.save(Garmetix.getAppContext(), false);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
    {
        super.onCapabilitiesChanged(network, networkCapabilities);
        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // Below 1000 kbps downstream, chat is marked offline; nothing here sets it back online,
        // and only a later successful probe in onAvailable does.
        int downSpeed = networkCapabilities.getLinkDownstreamBandwidthKbps();
        if (downSpeed < 1000)
        {
            instance.situation = false;
            ChatUtils.changeOnlineStatus(false);
        }
    }

    @Override
    public void onServerResponse(ChatEvent event)
    {

    }

    @Override
    public void onError(String error)
    {

    }
}
