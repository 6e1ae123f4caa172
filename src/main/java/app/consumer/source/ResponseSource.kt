package app.consumer.source

/** What answers a ResponseConsumer: a request sent to the server (app.net.BaseRequest). */
interface ResponseSource
