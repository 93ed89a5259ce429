package com.cyrofen.base.entity.gdt;

/** The server's reward-video answer: the ad to show and the nonce of this reward. */
public class RewardVideoEntity<A> {

    public A ad;
    public String nonce;
}
