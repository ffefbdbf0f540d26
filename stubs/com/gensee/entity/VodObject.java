// Stand-in for the Gensee SDK's com.gensee.entity.VodObject: a recorded lesson the site found, as the Gensee service sends it. No Gensee service is here,
// so none is ever made; the code only names the type.
package com.gensee.entity;

public class VodObject {
}
