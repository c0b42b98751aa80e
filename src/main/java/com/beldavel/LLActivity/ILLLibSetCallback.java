/*
 * Declares the one callback type that every plug-in entry point takes from the host. A caller
 * picks the overload whose parameters match the values it reports, and the host side tells events
 * apart only by which overload runs.
 */
package com.beldavel.LLActivity;

/**
 * Callback that Unity's C# implements and hands in to the plug-ins' static methods; each overload
 * carries the values of one kind of event.
 */
public interface ILLLibSetCallback
{
    void OnCallback();
    void OnCallback(String messageString);
    void OnCallback(String messageString1, boolean messageBool);
    void OnCallback(String messageString1, int messageInt);
    void OnCallback(String messageString1, String messageString2);
    void OnCallback(String messageString1, String messageString2, int messageInt);
    void OnCallback(String messageString1, String messageString2, boolean messageBool1, boolean messageBool2);
    void OnCallback(boolean messageBool);
    void OnCallback(int messageInt);
    void OnCallback(int messageInt, boolean messageBool);
}
