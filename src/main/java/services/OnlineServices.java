package services;

/** Whether the platform's online services can be used. */
public class OnlineServices {

    public static volatile boolean available;
}
